/*
 * Parses a JSON string into an instance of the given class, using one Gson that is created on the
 * first call.
 */
package com.fenrevo.iotvideo.utils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

public class JSONUtils {

    private static Gson mGson;

    public static <T> T JsonToEntity(String payload, Class<T> tClass) {
        if (mGson == null) {
            mGson = new Gson();
        }

        try {
            return mGson.fromJson(payload, tClass);
        } catch (JsonParseException e) {
            e.printStackTrace();
        }

        // Reached only when Gson throws, so callers must treat null as unparseable input.
        return null;
    }

}
