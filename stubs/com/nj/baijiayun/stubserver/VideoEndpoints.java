// Stand-in for the on-demand video servers: the video-info endpoint (checks the token and signs a
// play URL per definition and CDN, valid for the video's url_ttl seconds) and the CDN nodes those
// URLs point at (they answer with the media description: 403 once the signature has expired, 503 on
// a CDN that is down). Data: stubs/data/video_items.json.
package com.nj.baijiayun.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.Map;

final class VideoEndpoints {
    private VideoEndpoints() {
    }

    static void install(ApiServer api) {
        api.add("GET", "vod/video/getVideoInfo", params -> videoInfo(api, params));
        api.add("GET", "vod/media", VideoEndpoints::media);
    }

    private static JsonObject find(String videoId) throws IOException {
        for (JsonElement entry : ApiServer.data("video_items.json").getAsJsonArray()) {
            JsonObject item = entry.getAsJsonObject();
            if (item.getAsJsonObject("video").get("video_id").getAsString().equals(videoId))
                return item;
        }
        return null;
    }

    private static JsonElement videoInfo(ApiServer api, Map<String, String> params) throws IOException {
        JsonObject item = find(params.get("video_id"));
        if (item == null)
            return ApiServer.envelope(404, "no such video", null);
        if (!item.get("token").getAsString().equals(params.get("token")))
            return ApiServer.envelope(401, "token invalid", null);
        long expires = System.currentTimeMillis() + item.get("url_ttl").getAsLong() * 1000;
        JsonObject video = item.getAsJsonObject("video").deepCopy();
        JsonObject playInfo = new JsonObject();
        for (JsonElement definition : video.getAsJsonArray("definition")) {
            String type = definition.getAsJsonObject().get("type").getAsString();
            JsonArray cdnList = new JsonArray();
            for (JsonElement cdn : item.getAsJsonArray("cdn")) {
                String name = cdn.getAsJsonObject().get("cdn").getAsString();
                JsonObject address = new JsonObject();
                address.addProperty("cdn", name);
                address.addProperty("url", api.url() + "vod/media?video_id=" + params.get("video_id")
                        + "&def=" + type + "&cdn=" + name + "&expires=" + expires);
                cdnList.add(address);
            }
            JsonObject playItem = new JsonObject();
            playItem.add("cdn_list", cdnList);
            playInfo.add(type, playItem);
        }
        video.add("play_info", playInfo);
        return ApiServer.ok(video);
    }

    private static JsonElement media(Map<String, String> params) throws IOException {
        JsonObject item = find(params.get("video_id"));
        if (item == null)
            return ApiServer.envelope(404, "no such video", null);
        if (Long.parseLong(params.get("expires")) < System.currentTimeMillis())
            return ApiServer.envelope(403, "signature expired", null);
        for (JsonElement cdn : item.getAsJsonArray("cdn")) {
            JsonObject node = cdn.getAsJsonObject();
            if (node.get("cdn").getAsString().equals(params.get("cdn")) && !node.get("up").getAsBoolean())
                return ApiServer.envelope(503, "cdn " + params.get("cdn") + " unavailable", null);
        }
        JsonObject media = item.getAsJsonObject("media").deepCopy();
        media.addProperty("duration", item.getAsJsonObject("video").get("duration").getAsLong() * 1000);
        return ApiServer.ok(media);
    }
}
