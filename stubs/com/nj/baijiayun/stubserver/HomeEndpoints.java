// Stand-in for the app server's home endpoints: the bottom tabs, the course and book lists and the
// group-buy list, answered from stubs/data/home_*.json with paging applied.
package com.nj.baijiayun.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Map;

class HomeEndpoints {
    private static final int PAGE_SIZE = 10;

    static void install(ApiServer api) {
        api.add("GET", "api/app/bottom/tabs", p -> ApiServer.ok(ApiServer.data("home_tabs.json")));
        api.add("GET", "api/app/courses", p -> page(ApiServer.data("home_courses.json").getAsJsonArray(), p));
        api.add("GET", "api/app/books", p -> page(ApiServer.data("home_books.json").getAsJsonArray(), p));
        api.add("GET", "api/app/spell/group", p -> page(ApiServer.data("home_assemble.json").getAsJsonArray(), p));
    }

    private static JsonObject page(JsonArray rows, Map<String, String> p) {
        int page = Math.max(1, Integer.parseInt(p.getOrDefault("page", "1")));
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * PAGE_SIZE; i < rows.size() && list.size() < PAGE_SIZE; i++) {
            list.add(rows.get(i));
        }
        return ApiServer.ok(list);
    }
}
