/*
 * Process-wide cache that parses each URL string once and checks whether a URL's path equals any
 * of the given paths.
 */
package com.nj.baijiayun.module_main.fragment.home;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.LinkedHashMap;

public class UrlCache {
    //缓存url
    private static volatile UrlCache instance;

    private UrlCache() {
        urls = new BoundedUrlMap(this);
    }

    /**
     * Double-checked locking; the volatile field makes the built instance visible to other
     * threads.
     */
    public static UrlCache getInstance() {
        if (instance == null)//未创建时创建对象
            synchronized (UrlCache.class) {
                //多线程保护
                if (instance == null)
                    instance = new UrlCache();
            }
        return instance;
    }

    private LinkedHashMap<String, URL> urls;

    public URL getUrl(String url) throws MalformedURLException {
        URL target = urls.get(url);
        // A miss parses and stores the string; a malformed string throws and is not stored.
        if (target == null) {
            target = new URL(url);//问题：可能url的正确性
            urls.put(url,target);//可以考虑将解析过的放到最前面，减少删除的几率
        }
        return target;
    }

    /**
     * 判断url是否在需要处理的列
     */
    public boolean matchesPath(String canonicalishUrl, String... match) {
        try {
            URL url = getUrl(canonicalishUrl);
            if (url.getPath() == null)
                return false;
            if (match == null)
                return false;
            for (String matcher : match) {
                // Exact, case-sensitive match: "/a" does not match "/a/", and null entries never
                // match.
                if (url.getPath().equals(matcher))
                    return true;
            }
        } catch (MalformedURLException e) {
        }
        // Reached when no path matches or the string is malformed.
        return false;
    }
}
