/*
 * Static Android helpers: turning text into a black-and-white QR bitmap, opening preference
 * screens with boolean intent extras, reading recent DoorBird recordings from its web service as
 * cloud events, building a binary packet with a fixed header, and flattening a string map. The
 * methods share no state and each can be called on its own.
 */
package unnamed;

import com.dalralix.dvr.camera.CommandCloudStorage;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.StrictMode;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;

import com.dalralix.dvr.activity.AppPrefActivity;
import com.dalralix.dvr.activity.CameraPrefActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.dalralix.dvr.core.CameraSettings;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Array;
import java.lang.reflect.GenericArrayType;
import java.lang.reflect.GenericDeclaration;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.lang.reflect.WildcardType;
import java.math.RoundingMode;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLEncoder;
import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class ApiUtils {





    /**
     * The writer scales the QR matrix to a qrc_size square, and each cell becomes an opaque black
     * or white pixel. If encoding fails, the stack trace is printed and null is returned, so
     * callers must handle a missing bitmap.
     */
    public static Bitmap generateQrBitmap(int qrc_size, String qrcode) {
        HashMap hintMap = new HashMap<>();
        hintMap.put(EncodeHintType.CHARACTER_SET, "utf-8"); //字符转码格式设置
        hintMap.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.L); //容错级别设置
        hintMap.put(EncodeHintType.MARGIN, 1); //空白边距设置
        try {
            BitMatrix matrix =
                    new QRCodeWriter().encode(qrcode, BarcodeFormat.QR_CODE, qrc_size, qrc_size, hintMap);
            // Pixels are stored row by row at index y * qrc_size + x. For example, with size 200
            // the pixel at x=3, y=1 lands at 203. The stride passed to setPixels must equal
            // qrc_size so the rows line up.
            int[] pixels = new int[qrc_size * qrc_size];
            for (int y = 0; y < qrc_size; y++) {
                for (int x = 0; x < qrc_size; x++) {
                    if (matrix.get(x, y)) {
                        pixels[y * qrc_size + x] = 0xff000000;
                    } else {
                        pixels[y * qrc_size + x] = 0xffffffff;
                    }
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(qrc_size, qrc_size, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, qrc_size, 0, 0, qrc_size, qrc_size);
            return bitmap;
        } catch (WriterException e) {
            e.printStackTrace();
            return null;
        }
    }


    /**
     * The intent is started from the fragment, so the result reaches that fragment's
     * onActivityResult with requestCode. Both extras are set to true. Any exception during launch
     * is swallowed, so a failed launch is silent.
     */
    public static void startCloudSettings(androidx.fragment.app.FragmentActivity activityC, ManageCamerasFragment fragment, int requestCode) {
        try {
            Intent intent = new Intent(activityC, AppPrefActivity.class);
            intent.putExtra("com.dalralix.dvr.intent.extra.CLOUD_LINK", true);
            intent.putExtra("com.dalralix.dvr.intent.extra.CLOUD_FINISH", true);
            fragment.startActivityForResult(intent, requestCode);
        } catch (Exception ignored) {

        }
    }

    /**
     * Opens the settings of the camera at index in the cameras list; newCamera marks a camera
     * that was just added (CameraPrefActivity reads both extras).
     */
    public static void startCameraPrefActivity(Context context, int index, boolean newCamera) {
        Intent intent = new Intent(context, CameraPrefActivity.class);
        intent.putExtra("com.dalralix.dvr.intent.extra.CAMERA_SELECTED", index);
        intent.putExtra("com.dalralix.dvr.intent.extra.NEW_CAMERA", newCamera);
        context.startActivity(intent);
    }

    /**
     * Each given string becomes an extra key with the value true. With no arguments, the settings
     * screen opens without extras. Launch failures are swallowed.
     */
    public static void startPrefsWithExtras(Context context, String... values) {
        try {
            Intent intent = new Intent(context, AppPrefActivity.class);
            for (String value : values) {
                intent.putExtra(value, true);
            }
            context.startActivity(intent);
        } catch (Exception ignored) {
        }
    }



    /**
     * Two HTTP requests run in order. The first returns the api-host, and the second asks that
     * host for up to 50 doorbell or motion recordings from time onward. Each recording becomes an
     * MP4 video CloudEvent. A missing JSON key throws JSONException, and an empty second reply
     * gives an empty list.
     */
    public static ArrayList fetchDoorbirdRecordings(Context context, CameraSettings cameraSettings, long time) throws JSONException {
        ArrayList items = new ArrayList();
        // Credentials are URL-encoded so characters such as & or = cannot split the query string.
        // They are reused in both requests and in every video URL.
        String username = encodeQueryValue(cameraSettings.username);
        String password = encodeQueryValue(cameraSettings.password);
        String url = "https://api.doorbird.net/intercom/info/online?id=" + username + "&password=" + password;
        String reply = CameraUtil.httpGet(context, url, null);
        if (!TextUtils.isEmpty(reply)) {
            JSONObject json = new JSONObject(reply);
            String host = json.getString("api-host");
            Log.d("a19", "[DoorBird] [" + cameraSettings.name + "] Getting event list from " + host + "...");
            url = MessageTypes.formatLong(time, "https://", host, "/intercom/schedule?action=archive&starttime=") + "&count=50&event=1,motion&type=json&id=" + username + "&password=" + password;
            reply = CameraUtil.httpGet(context, url, null);
            if (!TextUtils.isEmpty(reply)) {
                json = new JSONObject(reply);
                JSONArray days = json.getJSONArray("days");
                if (days.length() > 0) {
                    for (int i = 0; i < days.length(); i++) {
                        JSONArray array = days.getJSONObject(i).getJSONArray("recordings");
                        for (int j = 0; j < array.length(); j++) {
                            JSONObject obj = array.getJSONObject(j);
                            String location = obj.getString("location");
                            String videoParams = username + "&password=" + password;
                            String uri = Strings.concatParts("https://", host, "/intercom/schedule?action=video&location=", location, "&id=");
                            // The recording's own time field, not the requested start time,
                            // becomes the event timestamp.
                            long utcMillis = obj.getLong("time");
                            CloudMediaRequest recording = new CloudMediaRequest(CommandCloudStorage.StreamFormat.MP4, utcMillis);
                            recording.type = EventType.Video;
                            recording.url = uri + videoParams;
                            items.add(new CloudEvent(recording));
                        }
                    }
                }
            }
            return items;
        } else {
            // Failure is reported through ErrorLog; null is returned only if that call comes back
            // normally.
            ErrorLog.throwIllegalState("Cannot obtain DoorBird API host");
            return null;
        }
    }

    /**
     * Java guarantees UTF-8 support, so the wrapped exception is not expected to occur.
     */
    private static String encodeQueryValue(String value) {
        if (value == null) {
            return null;
        }
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }


    /**
     * The header is five big-endian ints (ByteBuffer's default order): the constant 0x12345678,
     * type, zero, value and the payload length, followed by the payload. A 4-byte payload gives a
     * 24-byte array.
     */
    public static byte[] buildHeaderedPacket(int type, int value, byte[] payload) {
        return java.nio.ByteBuffer.allocate(20 + payload.length).putInt(0x12345678).putInt(type).putInt(0).putInt(value).putInt(payload.length).put(payload).array();
    }




    /**
     * The result has twice as many slots as the map has entries, with each key at an even index
     * and its value just after it. Pair order follows HashMap iteration, which is unspecified. An
     * empty map gives an empty array, and a non-String key or value causes a ClassCastException.
     */
    public static String[] flattenMap(HashMap map) {
        String[] flat = new String[map.size() * 2];
        int i = 0;
        for (Map.Entry<String, String> e : ((HashMap<String, String>) map).entrySet()) {
            flat[i++] = e.getKey();
            flat[i++] = e.getValue();
        }
        return flat;
    }













}
