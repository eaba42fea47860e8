/*
 * Holds parsed URLs by their string form, capped at twenty entries.
 */
package com.nj.baijiayun.module_main.fragment.home;

import java.net.URL;
import java.util.LinkedHashMap;
import java.util.Map;

class BoundedUrlMap extends LinkedHashMap<String, URL> {
    final UrlCache urlCache;

    BoundedUrlMap(UrlCache urlCache) {
        this.urlCache = urlCache;
    }

    //超过20条时移除最早加入的
    @Override
    protected boolean removeEldestEntry(Map.Entry eldest) {
        // After each put, a 21st entry evicts the earliest inserted one.
        return size() > 20;
    }
}
