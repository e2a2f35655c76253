/*
 * Builds diagnostic text for several camera integrations on demand: callers pack up to four
 * untyped values and a mode byte into the constructor, and nothing is formatted until invoke runs.
 * invoke switches on the mode, casts the four slots to the types that mode expects and joins their
 * fields into one string. Mode 2 is the exception: it calls IoTAccessManager.putAccessIdToken2 and
 * returns kotlin.Unit. Any throwable raised while casting or reading JSON leaves invoke unchanged
 * through sneakyThrow.
 */
package unnamed;

import okhttp3.Response;

import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.os.Trace;
import android.util.Log;

import androidx.work.impl.foreground.SystemForegroundService;

import com.dalralix.dvr.core.CameraSettings;
import com.dalralix.dvr.protocols.eufy.EufyCloudMediaSourceHandler;

import java.util.Arrays;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.Executor;

import org.json.JSONArray;
import org.json.JSONObject;
import org.webrtc.CandidatePairChangeEvent;

public final class SwitchCallable implements Supplier2 {
    /**
     * Picks the switch branch in invoke; the same byte also fixes how first to fourth must be
     * cast.
     */
    public final byte mode;
    /**
     * The four slots have no fixed meaning; each case gives them its own types, and a value of the
     * wrong type fails with ClassCastException only when invoke runs.
     */
    public final Object third;
    public final Object first;
    public final Object second;
    public final Object fourth;

    public SwitchCallable(Object first, Object second, Object third, Object fourth, byte mode) {
        this.mode = mode;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
    }

    @Override // unnamed.Supplier2
    public final Object invoke() {
        try {
            // Modes 0, 1 and 16 (CameraX, WorkManager) are in SwitchCallable.2.java; other modes throw.
            switch (this.mode) {
                // The token value goes in as null; the second and fourth slots are both passed on
                // as strings, around the callback in the third.
                case 2:
                    ((IoTAccessManager) this.first).putAccessIdToken2(null, (String) this.second, (AppLinkCallback) this.third, (String) this.fourth);
                    return kotlin.Unit.INSTANCE;
                // Both URIs pass through CameraUtils3.maskCredentials before they enter the text;
                // the replay part is prebuilt in a StringBuilder and MessageTypes.finish appends
                // the fixed part.
                case 3: {
                    CameraSettings cameraSettings = (CameraSettings) this.first;
                    String name = (String) this.second;
                    String replayUri = (String) this.third;
                    String fixedUri = (String) this.fourth;
                    String prefix = CoreUtils.cameraLogPrefix(cameraSettings);
                    String maskedReplayUri = CameraUtils3.maskCredentials(replayUri);
                    return MessageTypes.finish("', fixed '", CameraUtils3.maskCredentials(fixedUri), "'",
                            new StringBuilder().append(prefix).append("Replay URI of '").append(name).append("': '").append(maskedReplayUri));
                }
                // The second slot is a ShortRef read as an int code; the two ApiResponse holders
                // give the error and detail shown in parentheses.
                case 4: {
                    ArloCamera arloCamera2 = (ArloCamera) this.first;
                    ShortRef intHolder = (ShortRef) this.second;
                    ApiResponse dataHolder = (ApiResponse) this.third;
                    ApiResponse dataHolder2 = (ApiResponse) this.fourth;
                    // The value shown after "uid" is the camera settings' serverUrl field.
                    String uid = arloCamera2.settings.serverUrl;
                    int code = intHolder.value;
                    Object error = dataHolder.value;
                    Object detail = dataHolder2.value;
                    return MessageBuilder2.builderWithInt("[Arlo] [uid ", uid, "] Unhandled Arlo camera service response: code=", code,
                            ", error=").append(error).append(" (").append(detail).append(")").toString();
                }
                case 7: {
                    ReolinkCloud reolinkCloud = (ReolinkCloud) this.first;
                    JSONObject jSONObject = (JSONObject) this.second;
                    String model = (String) this.third;
                    String uid = (String) this.fourth;
                    String prefix = reolinkCloud.logPrefix();
                    // optString yields an empty string rather than throwing when "title" or
                    // "status" is missing, so a partial device record still produces a line.
                    String title = jSONObject.optString("title");
                    String status = jSONObject.optString("status");
                    return new StringBuilder().append(prefix).append(" Device '").append(title).append("' (").append(model).append(") uid ").append(uid).append(", status ").append(status).toString();
                }
                case 8: {
                    ReolinkCloud reolinkCloud2 = (ReolinkCloud) this.first;
                    okhttp3.Request httpRequest = (okhttp3.Request) this.second;
                    Response httpResponse = (Response) this.third;
                    String errorBody = (String) this.fourth;
                    String prefix = reolinkCloud2.logPrefix();
                    String method = httpRequest.method();
                    String url = httpRequest.url().toString();
                    int code = httpResponse.code();
                    // Only the first 500 characters of the error body are kept, so a
                    // 1200-character body adds 500 characters and a shorter one is used whole.
                    String body = kotlin.text.StringsKt.take(errorBody, 500);
                    return new StringBuilder().append(prefix).append(" ").append(method).append(" ").append(url).append(" failed: HTTP ").append(code).append(" ").append(body)
                            .toString();
                }
                case 9: {
                    ReolinkSession cameraCommands = (ReolinkSession) this.first;
                    String command = (String) this.second;
                    ReolinkClient cameraSession3 = (ReolinkClient) this.third;
                    ReolinkResponse cameraResponse = (ReolinkResponse) this.fourth;
                    String tag = cameraCommands.getLogTag();
                    // Newlines are removed from the sent command so the log entry stays on one
                    // line.
                    String sent = kotlin.text.StringsKt.replace(command, "\n", "", false);
                    String formatReply = cameraSession3.extractBody(cameraResponse);
                    // extractBody may give null; then no replacement is done and string
                    // concatenation writes the word null.
                    return tag + " Set LED state sent: " + sent + ", reply: "
                            + (formatReply != null ? kotlin.text.StringsKt.replace(formatReply, "\n", "", false) : null);
                }
                case 10: {
                    TapoCloudClient tapoCloudClient = (TapoCloudClient) this.first;
                    String requestName = (String) this.second;
                    Response httpResponse2 = (Response) this.third;
                    String responseBody = (String) this.fourth;
                    String prefix = tapoCloudClient.logPrefix();
                    int code = httpResponse2.code();
                    // Cuts the non-JSON body to 200 characters, half the 500 used by the Reolink
                    // failure text.
                    String truncated = kotlin.text.StringsKt.take(responseBody, 200);
                    return new StringBuilder(prefix).append(" Tapo cloud ").append(requestName).append(" HTTP ").append(code).append(", not JSON: ").append(truncated).toString();
                }
                case 11: {
                    JSONObject jSONObject2 = (JSONObject) this.first;
                    String sessionId = (String) this.second;
                    JSONObject jSONObject3 = (JSONObject) this.third;
                    HomeDevice homeDevice = (HomeDevice) this.fourth;
                    String optString = jSONObject2.optString("motoId");
                    JSONArray optJSONArray = jSONObject3.optJSONArray("ices");
                    // A missing "ices" array is counted as 0 instead of failing.
                    int length = optJSONArray != null ? optJSONArray.length() : 0;
                    // getJSONObject throws JSONException when "tcpRelay" is absent; the catch
                    // below rethrows it undeclared.
                    Object opt = jSONObject3.getJSONObject("tcpRelay").opt("urls");
                    // Falls back to "urlsEx" only when "urls" is missing, so a config that has
                    // only urlsEx still reports a relay.
                    Object relay = opt == null ? jSONObject3.getJSONObject("tcpRelay").opt("urlsEx") : opt;
                    String optString2 = jSONObject2.optString("password");
                    // Only whether a password is present goes into the text, never its value;
                    // likewise the local key is reported by length only.
                    boolean hasPassword = optString2.length() > 0;
                    int localKeyLength = homeDevice.localKey.length();
                    Object isCloudP2P = jSONObject2.opt("isCloudP2P");
                    return new StringBuilder().append("[Tuya] P2P config: motoId=").append(optString).append(" sessionId=").append(sessionId).append(" ices=").append(length)
                            .append(" relay=").append(relay).append(" controlPassword=").append(hasPassword)
                            .append(" localKeyLen=").append(localKeyLength).append(" isCloudP2P=").append(isCloudP2P).toString();
                }
                // Reads the two LongRef counters and the packetizer fields at the moment invoke
                // runs, so the text is a snapshot of counters that may keep changing.
                case 12: {
                    kotlin.jvm.internal.Ref.LongRef recordsHolder = (kotlin.jvm.internal.Ref.LongRef) this.first;
                    TuyaSession talkConfig = (TuyaSession) this.second;
                    kotlin.jvm.internal.Ref.LongRef framesHolder = (kotlin.jvm.internal.Ref.LongRef) this.third;
                    RtpPacketizer rtpPacketizer = (RtpPacketizer) this.fourth;
                    long records = recordsHolder.element;
                    String format = talkConfig.codecName;
                    long framesForwarded = framesHolder.element;
                    long packetizerRecords = rtpPacketizer.totalRecords;
                    long packets = rtpPacketizer.totalPackets;
                    long rejectedRecords = rtpPacketizer.rejectedRecords;
                    long rejectedPackets = rtpPacketizer.rejectedPackets;
                    long fixedHeaders = rtpPacketizer.skippedBytes;
                    long gaps = rtpPacketizer.lostFrames;
                    long sourceChanges = rtpPacketizer.sequenceErrors;
                    long timestampsDuringFu = rtpPacketizer.timestampErrors;
                    long orphanFu = rtpPacketizer.bufferedBytes;
                    int length = rtpPacketizer.buffer.length;
                    TreeMap nals = rtpPacketizer.sortedValues;
                    // The packetizer counters are built first as a separate string and appended
                    // after the "; " that closes the session part.
                    StringBuilder sb9 = MessageTypes.prefixedLong(packetizerRecords, "records=", " packets=");
                    sb9.append(packets);
                    sb9.append(" rejectedRecords=").append(rejectedRecords).append(" rejectedPackets=");
                    sb9.append(rejectedPackets);
                    sb9.append(" tuyaFixedHeaders=").append(fixedHeaders).append(" gaps=");
                    sb9.append(gaps);
                    sb9.append(" sourceChanges=").append(sourceChanges).append(" timestampDuringFu=");
                    sb9.append(timestampsDuringFu);
                    sb9.append(" orphanFu=").append(orphanFu).append(" buffered=");
                    // The buffered count is the length of the packetizer's buffer array, not a
                    // byte counter.
                    String sb10 = sb9.append(length).append(" nals=").append(nals).toString();
                    StringBuilder sb11 = new StringBuilder("[Tuya] Video stats: records=");
                    sb11.append(records);
                    sb11.append(" format=");
                    sb11.append(format);
                    sb11.append(" framesForwarded=").append(framesForwarded).append("; ");
                    return sb11.append(sb10).toString();
                }
                case 13: {
                    String name = (String) this.first;
                    String manufacturer = (String) this.second;
                    String model = (String) this.third;
                    String presentationUri = (String) this.fourth;
                    return new StringBuilder().append("[UPnP] Name: '").append(name).append("', manufacturer: '").append(manufacturer).append("', model: '").append(model).append("', presentation URI: '").append(presentationUri).append("'").toString();
                }
                // The local adapter type comes from the local candidate of the change event, while
                // both candidate types come from the slots.
                case 15: {
                    ApiResponse dataHolder3 = (ApiResponse) this.first;
                    CandidateType candidateType = (CandidateType) this.second;
                    CandidatePairChangeEvent candidatePairChangeEvent = (CandidatePairChangeEvent) this.third;
                    CandidateType candidateType2 = (CandidateType) this.fourth;
                    StringBuilder sb14 = new StringBuilder("[Wyze] Connection type=");
                    sb14.append(dataHolder3.value);
                    sb14.append(" (localIce=");
                    sb14.append(candidateType);
                    sb14.append(":");
                    sb14.append(candidatePairChangeEvent.local.adapterType);
                    sb14.append(", remoteIce=");
                    sb14.append(candidateType2);
                    sb14.append(")");
                    return sb14.toString();
                }
                default:
                    // Any mode without a case here, including 5, 6 and 14, ends up in this branch.
                    throw new IllegalStateException("kind " + this.mode);
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions (such as JSONException) without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
