/*
 * Implements Converter as one class whose kind byte picks one of several unrelated callbacks. Each
 * callback reads the three stored objects with fixed casts and treats the convert argument as its
 * input. Kind 0 edits a MutablePreferences of recent entries grouped into string sets under keys,
 * and evicts an entry when a new one would bring the count to 30. Kind 2 sends a Tapo camera
 * request through either the cloud passthrough or the IoT services-sync endpoint and returns the
 * camera's result object. Kind 3 encrypts and sends one Tuya talk audio packet, kind 4 sets the
 * talk send volume, and any throwable leaves convert unwrapped.
 */
package unnamed;

import kotlin.Unit;

import androidx.datastore.preferences.core.MutablePreferences;
import androidx.datastore.preferences.core.Preferences;

import com.dalralix.dvr.scanner.QrScannerActivity;

import java.io.IOException;
import java.security.SecureRandom;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public final class PacketConsumer implements Converter {
    /**
     * Selects the branch of convert; neither constructor checks it, so an unsupported value only
     * fails when convert runs.
     */
    public final byte kind;
    /**
     * Payload slots whose meaning and runtime type depend on kind; convert casts them without
     * checks, so a mismatched object raises ClassCastException on the first call.
     */
    public final Object first;
    public final Object second;
    public final Object third;

    /**
     * The caller must pair kind with objects of the types its branch casts to, e.g. kind 3 expects
     * a TuyaSession, a TalkSession and a TuyaRelayClient in that order.
     */
    public PacketConsumer(Object obj1, Object obj2, Object obj3, byte b) {
        this.kind = b;
        this.first = obj1;
        this.second = obj2;
        this.third = obj3;
    }

    /**
     * Kind 0: obj passed to convert must be the MutablePreferences being edited.
     */
    public PacketConsumer(RecentEntriesStore store, String str, String str2, Preferences.Key prefKey) {
        // The store argument is not kept; the kind 0 branch reads RecentEntriesStore's static keys
        // instead.
        this.kind = 0;
        this.first = str;
        this.second = str2;
        this.third = prefKey;
    }

    @Override
    public final Object convert(Object obj) {
        try {
            switch (this.kind) {
                // Kind 0: first is the entry, second is compared with the name of the key
                // currently holding it, and third is the key of the set the entry should end up
                // in.
                case 0:
                    String str = (String) this.first;
                    String str2 = (String) this.second;
                    Preferences.Key currentDeviceKey = (Preferences.Key) this.third;
                    MutablePreferences mutablePreferences = (MutablePreferences) obj;
                    Long zero = 0L;
                    Preferences.Key countKey = RecentEntriesStore.countKey;
                    Preferences.Key lastEntryKey = RecentEntriesStore.lastEntryKey;
                    String str4 = "";
                    // Same entry as last time: the count and the last entry stay unchanged, and
                    // the entry is only moved into currentDeviceKey's set when it sits under a key
                    // whose name differs from the second string.
                    if (((String) PrefsUtils.getOrDefault(mutablePreferences, lastEntryKey, "")).equals(str)) {
                        Preferences.Key foundKey = RecentEntriesStore.findKeyContaining(mutablePreferences, str);
                        if (foundKey != null && !foundKey.getName().equals(str2)) {
                            Preferences.Key entryNameKey = RecentEntriesStore.findKeyContaining(mutablePreferences, str);
                            if (entryNameKey != null) {
                                Collection set = (Collection) PrefsUtils.getOrDefault(mutablePreferences, entryNameKey, new HashSet());
                                // Stored sets are copied into a new HashSet before editing, and
                                // the copy replaces the stored value through set() instead of the
                                // stored set being changed in place.
                                HashSet hashSet = new HashSet(set);
                                hashSet.remove(str);
                                // Removing a set's last member deletes its key instead of storing
                                // an empty set.
                                if (hashSet.isEmpty()) {
                                    mutablePreferences.remove(entryNameKey);
                                } else {
                                    mutablePreferences.set(entryNameKey, hashSet);
                                }
                            }
                            Collection set2 = (Collection) PrefsUtils.getOrDefault(mutablePreferences, currentDeviceKey, new HashSet());
                            HashSet hashSet2 = new HashSet(set2);
                            hashSet2.add(str);
                            mutablePreferences.set(currentDeviceKey, hashSet2);
                        }
                    } else {
                        // An entry other than the last one: it is added to currentDeviceKey's set
                        // and becomes the last entry; only a new entry changes the count.
                        Preferences.Key storedKey = RecentEntriesStore.findKeyContaining(mutablePreferences, str);
                        // A missing count reads as 0.
                        long longValue = (Long) PrefsUtils.getOrDefault(mutablePreferences, countKey, zero);
                        // At the limit, drop the entry with the lowest id before adding the new one
                        if (storedKey == null && longValue + 1 == 30) {
                            long longValue2 = (Long) PrefsUtils.getOrDefault(mutablePreferences, countKey, zero);
                            Map<Preferences.Key<?>, Object> all = mutablePreferences.asMap();
                            Set set3 = new HashSet();
                            Iterator<Map.Entry<Preferences.Key<?>, Object>> it = all.entrySet().iterator();
                            String str3 = null;
                            while (it.hasNext()) {
                                Map.Entry<Preferences.Key<?>, Object> next = it.next();
                                if (next.getValue() instanceof Set) {
                                    Set set4 = (Set) next.getValue();
                                    Iterator it2 = set4.iterator();
                                    while (it2.hasNext()) {
                                        String str5 = (String) it2.next();
                                        // Lowest means smallest under String.compareTo across the
                                        // members of every set-valued preference, so ids compare
                                        // by characters, e.g. "10" sorts before "9"; str4 and set3
                                        // remember the key name and the set holding the current
                                        // minimum.
                                        if (str3 == null || str3.compareTo(str5) > 0) {
                                            str4 = next.getKey().getName();
                                            str3 = str5;
                                            set3 = set4;
                                        }
                                    }
                                }
                            }
                            HashSet hashSet3 = new HashSet(set3);
                            hashSet3.remove(str3);
                            // The reduced set is written back under a key rebuilt from the
                            // remembered name.
                            mutablePreferences.set(new Preferences.Key(str4), hashSet3);
                            // Worked example: with a stored count of 29, a new entry gives 29 + 1
                            // == 30, so one entry is evicted and the count drops to 28; the
                            // increment below then brings it back to 29.
                            longValue = longValue2 - 1;
                            mutablePreferences.set(countKey, Long.valueOf(longValue));
                        }
                        // An entry that is already stored is taken out of its old set first, so it
                        // is moved to currentDeviceKey's set and not duplicated.
                        if (storedKey != null) {
                            HashSet storedSet = new HashSet((Collection) PrefsUtils.getOrDefault(mutablePreferences, storedKey, new HashSet()));
                            storedSet.remove(str);
                            if (storedSet.isEmpty()) {
                                mutablePreferences.remove(storedKey);
                            } else {
                                mutablePreferences.set(storedKey, storedSet);
                            }
                        }
                        Collection set5 = (Collection) PrefsUtils.getOrDefault(mutablePreferences, currentDeviceKey, new HashSet());
                        HashSet hashSet4 = new HashSet(set5);
                        hashSet4.add(str);
                        mutablePreferences.set(currentDeviceKey, hashSet4);
                        if (storedKey == null) {
                            mutablePreferences.set(countKey, Long.valueOf(longValue + 1));
                        }
                        // Recording the entry as last sends a repeat of the same entry down the
                        // first branch next time.
                        mutablePreferences.set(lastEntryKey, str);
                    }
                    // The preferences are edited in place, so the branch has no value to return
                    // and returns null.
                    return null;
                // Kind 2: first is the device JSON, second the camera request and third the
                // client; the convert argument is the session that supplies the fallback base URL
                // and the token.
                case 2: {
                    JSONObject device = (JSONObject) this.first;
                    JSONObject request = (JSONObject) this.second;
                    TapoCloudClient client = (TapoCloudClient) this.third;
                    TapoSession tapoSession = (TapoSession) obj;
                    int errorCode = 0;
                    JSONObject response = null;
                    List entries = TapoCloudClient.entries;
                    // Uses the first non-blank of appServerUrlV2, appServerUrl and the session's
                    // base URL.
                    String serverUrl = Texts.firstNonBlank(device.optString("appServerUrlV2"), device.optString("appServerUrl"), tapoSession.baseUrl);
                    boolean isIoT = device.optBoolean("_tapoIoT");
                    JSONObject p2p = request.optJSONObject("p2p");
                    String method;
                    Iterator<String> keys;
                    // The request method is the first "p2p" key, else the first batched request's method, else "method"
                    if (p2p == null || (keys = p2p.keys()) == null
                            || (method = kotlin.sequences.SequencesKt.firstOrNull(kotlin.sequences.SequencesKt.asSequence(keys))) == null) {
                        JSONObject params = request.optJSONObject("params");
                        JSONArray requests;
                        JSONObject firstRequest;
                        if (params != null && (requests = params.optJSONArray("requests")) != null
                                && (firstRequest = requests.optJSONObject(0)) != null) {
                            method = firstRequest.optString("method");
                        } else {
                            method = null;
                        }
                        if (method == null) {
                            method = request.optString("method");
                        }
                    }
                    // The method name only feeds the debug log line; the request itself is sent
                    // unchanged.
                    Logger2 logger = Logger2.INSTANCE;
                    logger.setTag("d66");
                    logger.debug(new CameraPassthroughDescriber(client, method, serverUrl, device, isIoT));
                    // IoT devices use a signed call: the request is nested as
                    // inputParams.requestData of a "passthrough" service call posted to
                    // /v1/things/<encoded deviceId>/services-sync.
                    if (isIoT) {
                        String deviceId = device.getString("deviceId");
                        String url = UrlUtils.join(serverUrl, MessageTypes.join("/v1/things/", TapoCloudClient.encode(deviceId), "/services-sync"));
                        String requestText = request.toString();
                        com.google.gson.JsonObject body = new com.google.gson.JsonObject();
                        body.addProperty("serviceId", "passthrough");
                        com.google.gson.JsonObject inputParams = new com.google.gson.JsonObject();
                        inputParams.add("requestData", com.google.gson.JsonParser.parseString(requestText));
                        body.add("inputParams", inputParams);
                        String responseText = client.postSigned(url, tapoSession, body.toString()).toString();
                        String resultText;
                        try {
                            // The reply may or may not be wrapped in a result object; outputParams
                            // is taken from result when present and from the top level otherwise,
                            // and responseData.result then holds the camera's answer.
                            com.google.gson.JsonObject root = com.google.gson.JsonParser.parseString(responseText).getAsJsonObject();
                            com.google.gson.JsonObject wrapped = root.getAsJsonObject("result");
                            com.google.gson.JsonObject outputParams = (wrapped != null ? wrapped : root).getAsJsonObject("outputParams");
                            if (outputParams == null) {
                                throw new IOException("Tapo IoT signaling has no outputParams");
                            }
                            com.google.gson.JsonObject responseData = outputParams.getAsJsonObject("responseData");
                            if (responseData == null) {
                                throw new IOException("Tapo IoT signaling has no responseData");
                            }
                            com.google.gson.JsonElement errorNode = responseData.get("error_code");
                            if (errorNode != null) {
                                // A missing error_code counts as 0, that is, success.
                                errorCode = errorNode.getAsInt();
                            }
                            if (errorCode != 0) {
                                String message = "Tapo IoT camera P2P request failed with error " + errorCode;
                                throw new IOException(message);
                            }
                            com.google.gson.JsonElement resultNode = responseData.getAsJsonObject("result");
                            if (resultNode == null) {
                                throw new IOException("Tapo IoT P2P response has no result");
                            }
                            resultText = resultNode.toString();
                        } catch (IOException e) {
                            throw e;
                        } catch (RuntimeException e) {
                            ErrorReporter.report("Invalid Tapo IoT P2P response", e);
                            return response;
                        }
                        // The gson result is parsed again into an org.json object, so both paths
                        // return the same type.
                        response = new JSONObject(resultText);
                    } else {
                        // Non-IoT devices post {deviceId, requestData} to the common passthrough
                        // endpoint with the session token; checkResponse runs on both the outer
                        // reply and the nested responseData.
                        JSONObject passthroughBody = new JSONObject().put("deviceId", device.getString("deviceId"))
                                .put("requestData", request);
                        JSONObject passthrough = client.postJson(serverUrl, "/api/v2/common/passthrough", tapoSession.token, passthroughBody);
                        TapoCloudClient.checkResponse("camera passthrough", passthrough);
                        JSONObject result = passthrough.optJSONObject("result");
                        if (result != null) {
                            JSONObject responseData = result.optJSONObject("responseData");
                            if (responseData != null) {
                                TapoCloudClient.checkResponse("camera request", responseData);
                                JSONObject cameraResult = responseData.optJSONObject("result");
                                if (cameraResult != null) {
                                    return cameraResult;
                                }
                                // Missing result or responseData is logged as a warning and yields
                                // null instead of an exception.
                                Logger2.log(LogLevel.WARN, "Tapo camera response has no result", null, null);
                                return response;
                            }
                        }
                        Logger2.log(LogLevel.WARN, "Tapo camera passthrough returned no responseData", null, null);
                    }
                    return response;
                }
                // Kind 3: the payload is sent only while this talk's state is the session's
                // active, non-null talk; otherwise it is dropped without error.
                case 3:
                    TuyaSession tuyaSession = (TuyaSession) this.first;
                    TalkSession talkSession = (TalkSession) this.second;
                    TuyaRelayClient tuyaRelayClient = (TuyaRelayClient) this.third;
                    byte[] payload = (byte[]) obj;
                    if (tuyaSession.activeTalk == talkSession.state && tuyaSession.activeTalk != null) {
                        // The payload is encrypted with the relay session key and a random IV,
                        // then sent on conversation 2 of the relay client.
                        KcpSender send = tuyaRelayClient.getConversation(2, null);
                        SecureRandom secureRandom = CryptoUtils.RANDOM;
                        send.send(CryptoUtils.encryptWithRandomIv(tuyaRelayClient.sessionKey, payload));
                        long j = talkSession.packetCount + 1;
                        talkSession.packetCount = j;
                        // Logs the first packet and every 100th after it, e.g. at counts 1, 100
                        // and 200, instead of logging every audio frame.
                        if (j == 1 || j % 100 == 0) {
                            Logger2 tuyaLogger = Logger2.INSTANCE;
                            tuyaLogger.setTag("ProtocolTuya");
                            LogLevel level = LogLevel.INFO;
                            Throwable trace = new Throwable();
                            if (tuyaLogger.isLoggable(level)) {
                                tuyaLogger.log(level, "[Tuya] Talk tx: packets=" + talkSession.packetCount + " bytes=" + payload.length, null, trace);
                            }
                        }
                    }
                    return Unit.INSTANCE;
                // Kind 4: the convert argument is the volume, and both the check and the set run
                // while holding the talk session's lock.
                case 4:
                    TalkSession talkSession3 = (TalkSession) this.first;
                    TuyaSession tuyaSession3 = (TuyaSession) this.second;
                    TalkState talkState = (TalkState) this.third;
                    short s = (Short) obj;
                    synchronized (talkSession3.lock) {
                        if (talkSession3.isActive() && tuyaSession3.activeTalk == talkState) {
                            ((AudioPanel) talkState.panel).setSendVolume(s);
                        }
                    }
                    return Unit.INSTANCE;
                // Any kind other than 0, 2, 3 and 4 ends here with IllegalStateException.
                default:
                    throw new IllegalStateException("kind " + this.kind);
            }
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    // Rethrows checked exceptions without declaring them
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so nothing is checked and the original throwable is
        // thrown; the RuntimeException return type lets callers write throw rethrow(...).
        throw (T) thrown;
    }
}
