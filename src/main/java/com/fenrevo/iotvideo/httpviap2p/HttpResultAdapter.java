/*
 * Post-processes JSON replies from the HTTP-over-P2P channel for three video-service paths and
 * returns any other reply unchanged. transformVasResult picks a handler by request path. Both
 * handlers Base64-decode and inflate a compressed payload through decompress. The playback-list
 * handler reads the inflated bytes as a bitmap of recorded time units and merges neighbouring
 * units into start/end slices, while the event-list handler parses them as a JSON object. In both
 * cases the rebuilt reply keeps msg, code and requestId.
 */
package com.fenrevo.iotvideo.httpviap2p;

import android.text.TextUtils;
import android.util.Base64;

import com.fenrevo.iotvideo.utils.LogUtils;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.zip.DataFormatException;
import java.util.zip.Inflater;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import unnamed.ProtocolUtils;

public class HttpResultAdapter {

    private final static String TAG = "HttpResultAdapter";

    public final static String URL_REQUEST_PLAYBACK_LIST = "/vas/playback/list";

    public final static String URL_REQUEST_PLAYBACK_LISTV2 = "/vas/playback/listv2";

    public final static String URL_REQUEST_FULL_EVENT_LIST = "/vas/event/completelistv2";

    /**
     * Returns null for an empty string, truncated input or a format error. The scratch buffer is
     * sized at 2.2 times the Base64 length, so 1,000 characters give 2,200 bytes. Because output
     * goes into a growing ByteArrayOutputStream, larger results still come through over several
     * inflate calls.
     */
    public static byte[] decompress(String gzipStr) {
        if (TextUtils.isEmpty(gzipStr)) {
            return null;
        }

        byte[] compressBuffer = Base64.decode(gzipStr, Base64.DEFAULT);
        Inflater decompress = new Inflater();
        decompress.setInput(compressBuffer, 0, compressBuffer.length);

        int outLength = (int)(gzipStr.length() * 2.2f);
        LogUtils.i(TAG, "decompress gzipStr length:" + gzipStr.length() + "; outLength:" + outLength);
        try {
            byte[] result = new byte[outLength];
            ByteArrayOutputStream output = new ByteArrayOutputStream(outLength);
            while (!decompress.finished()) {
                int i = decompress.inflate(result);
                if (i > 0) {
                    output.write(result, 0, i);
                } else if (decompress.needsInput() || decompress.needsDictionary()) {
                    LogUtils.e(TAG, "decompress exception:incomplete compressed data");
                    return null;
                }
            }
            StringBuilder builder = new StringBuilder("uncompress size decompress data length:");
            ProtocolUtils.logIntValue(output.size(), TAG, builder);
            return output.toByteArray();
        } catch (DataFormatException ex) {
            LogUtils.e(TAG, "decompress exception:" + ex.getMessage());
            return null;
        } finally {
            // end releases the Inflater's native memory on every exit path, including the early
            // null returns.
            decompress.end();
        }
    }

    /**
     * unitSeconds is the amount by which startTime advances for each bit of the bitmap.
     */
    private static JsonObject transformTsListResult(JsonObject response, int unitSeconds){
        LogUtils.i(TAG, "transformTsListResult:" + response);
        if (!response.has("data")){
            return response;
        }

        JsonObject rspObject = null;
        if (!response.getAsJsonObject("data").has("list")){
            return response;
        }

        rspObject = new JsonObject();
        rspObject.add("msg", response.get("msg"));
        rspObject.add("code", response.get("code"));
        rspObject.add("requestId", response.get("requestId"));

        JsonArray timeSlices = new JsonArray();
        String jsonList = response.getAsJsonObject("data").get("list").getAsString();
        if (TextUtils.isEmpty(jsonList)){
            rspObject.add("data", timeSlices);
            return rspObject;
        }

        byte[] listArray = decompress(jsonList);
        if (null == listArray || listArray.length <= 0){
            rspObject.add("data", timeSlices);
            return rspObject;
        }

        // timeSliceEndTime is the end of the last slice emitted. When the current unit starts
        // exactly there, that unit extends the slice instead of opening a new one.
        long timeSliceEndTime = 0;
        int count = 0;
        int size = listArray.length;
        long startTime = response.getAsJsonObject("data").get("startTime").getAsLong();

        ArrayList<JsonObject> datas = new ArrayList<>();
        for (int i = 0; i < size; ++i){
            int rib = listArray[i] & 0xFF;
            if (rib > 0){
                // each set bit marks one time unit that has a record
                for (int j = 7; j >= 0; --j){
                    int data = rib >> j & 0x01;
                    if (data > 0){
                        ++count;

                        // Example with unitSeconds 4 and startTime 100: byte 0xC0 opens a slice
                        // 100–104 on bit 7 and extends it to 108 on bit 6. The other six bits move
                        // startTime on to 132. The 0 != startTime check stops a set bit at time 0
                        // from matching the initial timeSliceEndTime of 0 while datas is still
                        // empty.
                        if (startTime == timeSliceEndTime && 0 != startTime){
                            timeSliceEndTime += unitSeconds;
                            JsonObject lastTimeSlice = datas.get(datas.size() - 1);
                            JsonElement endObject = lastTimeSlice.remove("end");
                            lastTimeSlice.addProperty("end", timeSliceEndTime);
                        }else{
                            JsonObject timeSlice = new JsonObject();
                            timeSliceEndTime = startTime + unitSeconds;
                            timeSlice.addProperty("start", startTime);
                            timeSlice.addProperty("end", timeSliceEndTime);
                            datas.add(timeSlice);
                        }
                    }

                    startTime += unitSeconds;
                }
                continue;
            }

            // A zero byte skips all eight units at once; with unitSeconds 4 that is 32.
            startTime += (unitSeconds << 3);
        }

        LogUtils.i(TAG, "count:" + count);
        for (JsonObject timeSlice : datas){
            timeSlices.add(timeSlice);
        }
        datas.clear();
        // When no bit was set, data is left out entirely here, whereas the early returns above set
        // it to an empty array.
        if (timeSlices.size() > 0){
            rspObject.add("data", timeSlices);
        }
        return rspObject;
    }

    /**
     * Here data itself is the compressed string, and the inflated bytes must form a JSON object;
     * otherwise JsonParser or getAsJsonObject throws.
     */
    private static JsonObject transformTsListResultV2(JsonObject response){
        LogUtils.i(TAG, "transformTsListResultV2:" + response);
        if (!response.has("data")){
            return response;
        }

        JsonObject rspObject = new JsonObject();
        rspObject.add("msg", response.get("msg"));
        rspObject.add("code", response.get("code"));
        rspObject.add("requestId", response.get("requestId"));

        // When the input is empty or cannot be decoded, data becomes an empty object rather than
        // an array.
        JsonObject timeSlices = new JsonObject();
        String jsonList = response.get("data").getAsString();
        if (TextUtils.isEmpty(jsonList)){
            rspObject.add("data", timeSlices);
            return rspObject;
        }

        byte[] listArray = decompress(jsonList);
        if (null == listArray || listArray.length <= 0){
            rspObject.add("data", timeSlices);
            return rspObject;
        }

        // The bytes are decoded with the platform default charset.
        String jsonString = new String(listArray);
        LogUtils.i(TAG, "jsonString == " + jsonString);
        rspObject.add("data", JsonParser.parseString(jsonString).getAsJsonObject());
        return rspObject;
    }

    /**
     * The v1 playback list is decoded with unitSeconds 4 and the v2 list with 1. A null, empty or
     * unlisted path returns the response unchanged.
     */
    public static JsonObject transformVasResult(String requestUrl, JsonObject response){
        if (!TextUtils.isEmpty(requestUrl)){
            switch (requestUrl){
                case URL_REQUEST_PLAYBACK_LIST: return transformTsListResult(response, 4);
                case URL_REQUEST_PLAYBACK_LISTV2: return transformTsListResult(response, 1);
                case URL_REQUEST_FULL_EVENT_LIST: return transformTsListResultV2(response);
            }
        }
        return response;
    }
}
