/*
 * Checks the shared UrlCache. Path matching ignores the query and rejects subpaths and unparseable
 * strings, and a repeated URL gets back the same parsed object.
 */
package com.nj.baijiayun.module_main.fragment.home;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.net.URL;

/** The parsed-URL cache behind isTabVisible: exact path matches, at most 20 URLs kept. */
public class UrlCacheTest {
    @Test
    public void matchesOnlyTheExactPathAndKeepsTheLatestTwentyUrls() throws Exception {
        UrlCache cache = UrlCache.getInstance();
        assertTrue(cache.matchesPath("http://127.0.0.1/home?tab=1", "/discover", "/home"));
        assertFalse(cache.matchesPath("http://127.0.0.1/home/detail", "/home"));
        assertFalse(cache.matchesPath("not a url", "/home"));

        URL first = cache.getUrl("http://127.0.0.1/p0");
        assertSame(first, cache.getUrl("http://127.0.0.1/p0"));
        // Twenty more distinct URLs push the count past 20, so p0 is dropped and parsed anew.
        for (int i = 1; i <= 20; i++) {
            cache.getUrl("http://127.0.0.1/p" + i);
        }
        assertNotSame(first, cache.getUrl("http://127.0.0.1/p0"));
    }
}
