// Stand-in for the app server's home endpoints: the bottom tabs, the course and book lists and the
// group-buy list, answered from stubs/data/home_*.json with paging (and the group-buy type filter:
// "book" or "course") applied.
package com.nj.baijiayun.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

class HomeEndpoints {
    private static final int PAGE_SIZE = 10;

    static void install(ApiServer api) {
        api.add("GET", "api/app/bottom/tabs", p -> ApiServer.ok(ApiServer.data("home_tabs.json")));
        api.add("GET", "api/app/courses", p -> page(ApiServer.data("home_courses.json").getAsJsonArray(), null, p));
        api.add("GET", "api/app/books", p -> page(ApiServer.data("home_books.json").getAsJsonArray(), null, p));
        api.add("GET", "api/app/spell/group", p -> page(ApiServer.data("home_assemble.json").getAsJsonArray(), p.get("type"), p));
    }

    /** Rows of the type asked for (a book row has a bookId), then the page asked for. */
    private static JsonObject page(JsonArray all, String type, Map<String, String> p) {
        JsonArray rows = new JsonArray();
        for (JsonElement e : all) {
            boolean book = e.getAsJsonObject().has("bookId");
            if (type == null || type.isEmpty() || type.equals(book ? "book" : "course")) {
                rows.add(e);
            }
        }
        int page = Math.max(1, Integer.parseInt(p.getOrDefault("page", "1")));
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * PAGE_SIZE; i < rows.size() && list.size() < PAGE_SIZE; i++) {
            list.add(rows.get(i));
        }
        return ApiServer.ok(list);
    }
}
