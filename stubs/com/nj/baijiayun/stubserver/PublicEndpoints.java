// Stand-in for the app server's certification, supervision, course play-info/classify and
// distribution endpoints: answers from stubs/data/public_*.json, stores the certification of the
// one signed-in user in memory, and applies the distribution list's category, sort orders and paging.
package com.nj.baijiayun.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

class PublicEndpoints {
    static final int PAGE_SIZE = 10;

    static void install(ApiServer api) throws IOException {
        JsonObject user = ApiServer.data("public_user.json").getAsJsonObject();
        api.add("POST", "api/app/user/certify", p -> certify(user, p));
        api.add("GET", "api/app/supervision", p -> ApiServer.ok(ApiServer.data("public_supervision.json")));
        api.add("GET", "api/app/course/play_info", p -> playInfo(user, p.get("play_id")));
        api.add("GET", "api/app/course/classify", p -> ApiServer.ok(ApiServer.data("public_classify.json")));
        api.add("GET", "api/app/distribution/channel", p -> channel());
        api.add("GET", "api/app/distribution/course", p -> page("courses", p));
        api.add("GET", "api/app/distribution/book", p -> page("books", p));
    }

    private static JsonObject certify(JsonObject user, Map<String, String> p) {
        String name = p.get("auth_name");
        String num = p.get("auth_num");
        if (name == null || name.isEmpty() || num == null || num.isEmpty()) {
            return ApiServer.envelope(400, "姓名和身份证号不能为空", null);
        }
        synchronized (user) {
            user.addProperty("authName", name);
            user.addProperty("authNum", num);
            user.addProperty("authStatus", 1);
            return ApiServer.ok(user.deepCopy());
        }
    }

    private static JsonObject playInfo(JsonObject user, String playId) throws IOException {
        for (JsonElement e : ApiServer.data("public_play.json").getAsJsonArray()) {
            JsonObject play = e.getAsJsonObject();
            if (play.get("playId").getAsString().equals(playId)) {
                play.remove("playId");
                play.addProperty("userName", user.get("nickname").getAsString());
                play.addProperty("userNumber", user.get("id").getAsString());
                return ApiServer.ok(play);
            }
        }
        return ApiServer.envelope(404, "课程不存在", null);
    }

    private static JsonObject channel() throws IOException {
        JsonObject all = ApiServer.data("public_distribution.json").getAsJsonObject();
        JsonObject data = new JsonObject();
        data.add("courseList", all.get("courses"));
        data.add("bookBeanList", all.get("books"));
        return ApiServer.ok(data);
    }

    /** One page of courses or books: category filter, then price, commission and sales orders, then paging. */
    private static JsonObject page(String group, Map<String, String> p) throws IOException {
        JsonObject all = ApiServer.data("public_distribution.json").getAsJsonObject();
        int categoryId = Integer.parseInt(p.getOrDefault("category_id", "0"));
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : all.getAsJsonArray(group)) {
            JsonObject row = e.getAsJsonObject();
            if (categoryId == 0 || row.get("categoryId").getAsInt() == categoryId) {
                rows.add(row);
            }
        }
        rows.sort(by("price", p.get("price_order")).thenComparing(by("commission", p.get("commission_order")))
                .thenComparing(by("salesNum", p.get("sales_order"))));
        int page = Math.max(1, Integer.parseInt(p.getOrDefault("page", "1")));
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * PAGE_SIZE; i < Math.min(rows.size(), page * PAGE_SIZE); i++) {
            list.add(rows.get(i));
        }
        JsonObject data = new JsonObject();
        data.add("commissionType", all.get("commissionType"));
        data.add("list", list);
        return ApiServer.ok(data);
    }

    private static Comparator<JsonObject> by(String key, String order) {
        if (order == null) {
            return (a, b) -> 0;
        }
        Comparator<JsonObject> asc = Comparator.comparingDouble(row -> row.get(key).getAsDouble());
        return "desc".equals(order) ? asc.reversed() : asc;
    }
}
