package com.fenrevo.iotvideo.utils;

import unnamed.JsonMapper;
import unnamed.JsonConfig;
import unnamed.JsonParseException2;

public class JSONUtils {

    private static JsonMapper mGson;

    /**
     * Returns null when the payload fails to parse. The mapper is created on first use and reused
     * afterwards.
     */
    public static <T> T JsonToEntity(String payload, Class<T> tClass) {
        if (mGson == null) {
            mGson = new JsonMapper(JsonConfig.DEFAULT);
        }

        try {
            return mGson.fromJson(payload, tClass);
        } catch (JsonParseException2 e) {
            e.printStackTrace();
        }

        return null;
    }

}
