/*
 * Uses one shared Gson instance to turn objects into JSON and JSON arrays back into lists.
 */
package com.milavia.mango.video.util;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class JsonUtils {
    private static final Gson gson = new Gson();

    public static String toJson(Object object) {
        return gson.toJson(object);
    }

    public static String toJsonList(List<?> list) {
        return gson.toJson(list);
    }

    /** The list can be changed; a bad or empty text gives an empty list. */
    public static <T> List<T> fromJson(String json, Class<T[]> type) {
        List<T> list = new ArrayList<>();
        try {
            // Malformed JSON throws a runtime exception that is caught below, so callers always
            // receive a list.
            T[] array = gson.fromJson(json, type);
            if (array != null) {
                // Copied into an ArrayList because Arrays.asList gives a fixed-size list.
                list.addAll(Arrays.asList(array));
            }
        } catch (RuntimeException e) {
            Logger.debug("bad json: " + e);
        }
        return list;
    }
}
