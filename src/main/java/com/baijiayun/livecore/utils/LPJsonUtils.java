/*
 * Wraps one shared Gson instance that turns objects into JSON trees and JSON elements back into
 * typed models.
 */
package com.baijiayun.livecore.utils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class LPJsonUtils {
    public static final Gson gson = new Gson();

    public static JsonObject toJsonObject(Object object) {
        // getAsJsonObject throws if the object serializes to something other than a JSON object,
        // such as a primitive or JSON null.
        return gson.toJsonTree(object).getAsJsonObject();
    }

    public static <T> T parseJsonObject(JsonElement json, Class<T> clazz) {
        return gson.fromJson(json, clazz);
    }
}
