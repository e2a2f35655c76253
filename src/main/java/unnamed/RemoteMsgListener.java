/*
 * Receives model messages that carry a dot-separated path and a JSON payload, extracts known stVal
 * fields, and republishes each field as a RemoteEvent on the MessageBus. onNotify drives the flow:
 * it calls findByPath once per known target, and findByPath parses the payload again each time and
 * compares the message path with the target path. Upgrade progress is forwarded for any device.
 * The other fields are forwarded only when the message's device equals mCurrentDeviceId, so that
 * field has to be assigned before those events can pass. A single shared instance is created
 * lazily.
 */
package unnamed;
import kotlin.jvm.internal.Intrinsics;

import kotlin.jvm.internal.Intrinsics;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;

import com.fenrevo.iotvideo.messagemgr.IModelListener;
import com.fenrevo.iotvideo.messagemgr.ModelMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class RemoteMsgListener implements IModelListener {
    /**
     * The tag is the simple class name, resolved through Kotlin reflection, and every log call in
     * this class uses it.
     */
    public static final String TAG = kotlin.jvm.internal.Reflection.getOrCreateKotlinClass(RemoteMsgListener.class).getSimpleName();
    /**
     * The shared instance is built by the initializer below on first access; SYNCHRONIZED mode
     * makes concurrent first callers receive the same object.
     */
    public static final kotlin.Lazy lazyInstance;
    /**
     * This is the device whose messages pass the device check in onNotify; while it is null, only
     * upgrade progress gets through.
     */
    public String mCurrentDeviceId;

    static {
        kotlin.jvm.functions.Function0 initializer = () -> new RemoteMsgListener();
        lazyInstance = kotlin.LazyKt.lazy(kotlin.LazyThreadSafetyMode.SYNCHRONIZED, initializer);
    }

    /**
     * Returns the element at the last segment of targetPath, or null when the payload is not a
     * JSON object, when the first one or two parts of the two paths differ, or when the
     * intermediate element is missing or not an object. The depth of path decides where data is
     * rooted: for path "Action", data {"fillLight":{"stVal":1}} and target
     * "Action.fillLight.stVal", the lookup goes fillLight then stVal and yields 1; for path
     * "Action.fillLight", data is read as {"stVal":1} directly.
     */
    public static JsonElement findByPath(String data, String path, String targetPath) {
        String tag = TAG;
        JsonObject root;
        // Malformed text raises JsonSyntaxException, and valid JSON that is not an object (such as
        // "[1]") makes getAsJsonObject throw IllegalStateException; both cases are logged and end
        // with a null root.
        try {
            root = JsonParser.parseString(data).getAsJsonObject();
        } catch (JsonSyntaxException e) {
            Log.e(tag, "toJsonObject: " + Log.getStackTraceString(e));
            root = null;
        } catch (IllegalStateException e) {
            Log.e(tag, "toJsonObject: " + Log.getStackTraceString(e));
            root = null;
        }
        if (root != null) {
            // Split both paths on dots, keeping empty parts
            Pattern pattern = Pattern.compile("\\.");
            StringsHelper.requireNonNegativeLimit(0);
            Matcher matcher = pattern.matcher(path);
            List split;
            if (!matcher.find()) {
                // When the path has no dot, it becomes a single part, so "Action" becomes
                // ["Action"].
                split = ArrayUtils.listOf(path.toString());
            } else {
                ArrayList<String> parts = new ArrayList<>(10);
                int start = 0;
                do {
                    parts.add(path.subSequence(start, matcher.start()).toString());
                    start = matcher.end();
                } while (matcher.find());
                // The text after the last dot is always added, so "a.b." yields ["a", "b", ""].
                parts.add(path.subSequence(start, path.length()).toString());
                split = parts;
            }
            Pattern targetPattern = Pattern.compile("\\.");
            StringsHelper.requireNonNegativeLimit(0);
            Matcher targetMatcher = targetPattern.matcher(targetPath);
            List split2;
            if (!targetMatcher.find()) {
                split2 = ArrayUtils.listOf(targetPath.toString());
            } else {
                ArrayList<String> parts = new ArrayList<>(10);
                int start = 0;
                do {
                    parts.add(targetPath.subSequence(start, targetMatcher.start()).toString());
                    start = targetMatcher.end();
                } while (targetMatcher.find());
                parts.add(targetPath.subSequence(start, targetPath.length()).toString());
                split2 = parts;
            }
            // Every target that onNotify passes has three parts, so split2.get(1) and the final
            // part exist for those calls.
            if (!split2.isEmpty() && !split.isEmpty() && Intrinsics.areEqual(split.get(0), split2.get(0))) {
                if (split.size() <= 1) {
                    JsonElement child = root.get((String) split2.get(1));
                    if (child != null && (child instanceof JsonObject)) {
                        return child.getAsJsonObject().get((String) split2.get(split2.size() - 1));
                    }
                } else if (Intrinsics.areEqual(split.get(1), split2.get(1))) {
                    // With a two-part path, the payload already is the element named by the
                    // target's second part, so only the final key is read from it.
                    if (split.size() <= 2) {
                        return root.getAsJsonObject().get((String) split2.get(split2.size() - 1));
                    }
                    // A path of three or more parts takes the same two-level lookup as the
                    // one-part case; parts after the second are not compared.
                    JsonElement child = root.get((String) split2.get(1));
                    if (child != null && (child instanceof JsonObject)) {
                        return child.getAsJsonObject().get((String) split2.get(split2.size() - 1));
                    }
                }
            }
        }
        return null;
    }

    @Override // com.fenrevo.iotvideo.messagemgr.IModelListener
    public final void onNotify(ModelMessage modelMessage) {
        String text = "onNotify ModelMessage = " + modelMessage;
        String tag = TAG;
        Log.i(tag, text);
        String path = modelMessage.path;
        String data = modelMessage.data;
        String deviceId = modelMessage.device;
        Log.d(tag, "setData path " + path + ' ' + data + " deviceId= " + deviceId);
        if (TextUtils.isEmpty(path) || TextUtils.isEmpty(data)) {
            return;
        }
        String currentDeviceId = this.mCurrentDeviceId;
        Log.i(tag, "handleRemoteMsg: path = " + path + " , data = " + data + " deviceId = " + deviceId);
        // Upgrade progress is checked before the device filter, so it is posted for any sender,
        // carrying that sender's deviceId.
        JsonElement upgrade = findByPath(data, path, "Action._otaUpgrade.stVal");
        if (upgrade != null) {
            int progress = upgrade.getAsInt();
            Log.i(tag, "handleRemoteMsg upgrade progress = " + progress);
            MessageBus.getInstance().post(new RemoteEvent(0L, 2, progress, 4, deviceId));
        }
        // Messages from any device other than mCurrentDeviceId stop here, and a null
        // mCurrentDeviceId matches no non-null device.
        if (!deviceId.equals(currentDeviceId)) {
            Log.i(tag, "handleRemoteMsg deviceId error mCurrentDeviceId = " + currentDeviceId);
            return;
        }
        JsonElement fillLight = findByPath(data, path, "Action.fillLight.stVal");
        if (fillLight != null) {
            int status = fillLight.getAsInt();
            Log.i(tag, "handleRemoteMsg  fillLight status = " + status);
            // Fill light, siren and turn-off states go out through postSticky, whereas tfInfo,
            // netInfo and power below use plain post.
            MessageBus.getInstance().postSticky(new RemoteEvent(0L, 4, status, 12, null));
        }
        JsonElement siren = findByPath(data, path, "Action.siren.stVal");
        if (siren != null) {
            // The siren value is read as a long and carried in RemoteEvent's first argument, while
            // the other states are carried in the third.
            long status = siren.getAsLong();
            Log.i(tag, "handleRemoteMsg  siren status = " + status);
            MessageBus.getInstance().postSticky(new RemoteEvent(status, 5, 0, 10, null));
        }
        JsonElement turnOff = findByPath(data, path, "Action.turnOff.stVal");
        if (turnOff != null) {
            int status = turnOff.getAsInt();
            Log.i(tag, "handleRemoteMsg  turn status = " + status);
            MessageBus.getInstance().postSticky(new RemoteEvent(0L, 6, status, 12, null));
        }
        JsonElement tfInfo = findByPath(data, path, "ProReadonly.tfInfo.stVal");
        if (tfInfo != null) {
            // getAsJsonObject requires stVal to be an object; the object is then serialized back
            // to a JSON string by a new Gson instance, and that string becomes the event payload.
            JsonObject jsonObject = tfInfo.getAsJsonObject();
            String json = new com.google.gson.Gson().toJson(jsonObject);
            Log.i(tag, "handleRemoteMsg  tfInfo = ".concat(json));
            MessageBus.getInstance().post(new RemoteEvent(0L, 7, 0, 6, json));
        }
        JsonElement netInfo = findByPath(data, path, "ProReadonly.netInfo.stVal");
        if (netInfo != null) {
            JsonObject jsonObject = netInfo.getAsJsonObject();
            String json = new com.google.gson.Gson().toJson(jsonObject);
            Log.i(tag, "handleRemoteMsg  netInfo = ".concat(json));
            MessageBus.getInstance().post(new RemoteEvent(0L, 8, 0, 6, json));
        }
        JsonElement power = findByPath(data, path, "ProReadonly.power.stVal");
        if (power != null) {
            JsonObject jsonObject = power.getAsJsonObject();
            String json = new com.google.gson.Gson().toJson(jsonObject);
            Log.i(tag, "handleRemoteMsg  powerInfo = ".concat(json));
            MessageBus.getInstance().post(new RemoteEvent(0L, 9, 0, 6, json));
        }
    }
}
