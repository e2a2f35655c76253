package unnamed;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * JSON helpers of the EZVIZ cloud client (EzvizCloud, EzvizCloudSource, EzvizSessionThread,
 * EzvizConfigParser). The code names the result fields "resultCode" and "resultDes" and the
 * device key "deviceSerial"; where it shows no key for a value (device name, model, category,
 * online flag, channels, feature props, server host/port, SWITCH entries), the key used here is the
 * name the callers give the value.
 */
public final class EzvizJson {
    private EzvizJson() {
    }

    /** The value under key as text; "" when the object, the key or its value is missing or null. */
    public static String getString(String key, JSONObject json) {
        if (json == null) {
            return "";
        }
        Object value = json.opt(key);
        return value == null || value == JSONObject.NULL ? "" : value.toString();
    }

    /** A decimal number under key (number or text), or null. */
    public static Long optLongField(String key, JSONObject json) {
        String text = getString(key, json).trim();
        try {
            return text.isEmpty() ? null : Long.valueOf(text);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** The reply's result code (200 is success for most endpoints); -1 when there is none. */
    public static int getResultCode(JSONObject response) {
        Long code = optLongField("resultCode", response);
        return code == null ? -1 : code.intValue();
    }

    public static String getResultDesc(JSONObject response) {
        return getString("resultDes", response);
    }

    /**
     * A claim of a session token (JWT: header.payload.signature, payload base64url JSON), e.g.
     * "aud" gives the user id; null when the token has no such claim.
     */
    public static String tokenClaim(String token, String claim) {
        if (token == null) {
            return null;
        }
        String[] parts = token.split("\\.");
        if (parts.length < 2) {
            return null;
        }
        try {
            byte[] payload = Base64.decode(parts[1], Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
            String value = getString(claim, new JSONObject(new String(payload, StandardCharsets.UTF_8)));
            return value.isEmpty() ? null : value;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The password form the login sends. Only a digest is shown (loginAtRegion declares
     * NoSuchAlgorithmException; the EZVIZ code's digest is MD5 as hex, EzvizCloudReplay.md5Hex).
     */
    public static String hashPassword(String password) throws NoSuchAlgorithmException {
        byte[] digest = MessageDigest.getInstance("MD5").digest(password.getBytes(StandardCharsets.UTF_8));
        StringBuilder hex = new StringBuilder();
        for (byte b : digest) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    /** Server entries (objects with host and port, or "host:port" text); bad entries are skipped. */
    public static List<ServerInfo> parseServers(JSONArray array) {
        ArrayList<ServerInfo> servers = new ArrayList<>();
        if (array == null) {
            return servers;
        }
        for (int i = 0; i < array.length(); i++) {
            JSONObject entry = array.optJSONObject(i);
            String host;
            Long port;
            if (entry != null) {
                host = getString("host", entry);
                port = optLongField("port", entry);
            } else {
                String text = array.optString(i, "");
                int colon = text.lastIndexOf(':');
                host = colon > 0 ? text.substring(0, colon) : "";
                try {
                    port = colon > 0 ? Long.valueOf(text.substring(colon + 1)) : null;
                } catch (NumberFormatException e) {
                    port = null;
                }
            }
            if (host.length() > 0 && port != null) {
                servers.add(new ServerInfo(host, port.intValue()));
            }
        }
        return servers;
    }

    /** The devices of one device-list page ("deviceInfos"). */
    public static List<CloudDevice> parseDevices(JSONObject page) {
        ArrayList<CloudDevice> devices = new ArrayList<>();
        JSONArray infos = page == null ? null : page.optJSONArray("deviceInfos");
        if (infos == null) {
            return devices;
        }
        for (int i = 0; i < infos.length(); i++) {
            JSONObject entry = infos.optJSONObject(i);
            if (entry == null) {
                continue;
            }
            String serial = getString("deviceSerial", entry);
            ArrayList<ErrorInfo> channels = new ArrayList<>();
            JSONArray channelArray = entry.optJSONArray("channels");
            if (channelArray != null) {
                for (int c = 0; c < channelArray.length(); c++) {
                    JSONObject channel = channelArray.optJSONObject(c);
                    if (channel != null) {
                        channels.add(new ErrorInfo(channel.optInt("channelNo", c + 1), getString("name", channel)));
                    }
                }
            } else {
                channels.add(new ErrorInfo(1, ""));
            }
            HashMap<String, String> props = new HashMap<>();
            JSONObject propObject = entry.optJSONObject("props");
            if (propObject != null) {
                for (Iterator<String> keys = propObject.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    props.put(key, getString(key, propObject));
                }
            }
            devices.add(new CloudDevice(serial, getString("name", entry), getString("model", entry),
                    getString("category", entry), entry.optInt("status", 1) == 1, channels,
                    Collections.unmodifiableMap(props)));
        }
        return devices;
    }

    /** The SWITCH entry of the given type: its enable value as a Boolean, or null when absent. */
    public static Boolean optBooleanFlag(JSONArray switches, int type) {
        if (switches == null) {
            return null;
        }
        for (int i = 0; i < switches.length(); i++) {
            JSONObject entry = switches.optJSONObject(i);
            if (entry != null && entry.optInt("type", -1) == type && entry.has("enable")) {
                Object enable = entry.opt("enable");
                return enable instanceof Boolean ? (Boolean) enable : entry.optInt("enable") == 1;
            }
        }
        return null;
    }

    /** The status value of a device's STATUS entry, or null when it has none. */
    public static Integer parseStatus(JSONObject status) {
        Long value = optLongField("status", status);
        return value == null ? null : value.intValue();
    }
}
