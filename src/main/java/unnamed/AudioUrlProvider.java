/*
 * Builds the audio URL for two camera server clients, picked by the kind byte that each
 * constructor sets. Kind 0 resolves a microphone object ID through an AgentDvrEvents client,
 * caches it on that client and requests that object's WAV audio path. Kind 1 logs a
 * BlueIrisAlertCamera in when it has no selected camera, asks for that camera's WAV path, and
 * falls back to the parent's URL when none is selected. Both turn the relative path into a full
 * URL with the inherited context and settings.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;
import android.content.Context;

import com.dalralix.dvr.core.CameraSettings;
import com.dalralix.dvr.core.VendorSettings.ModelSettings;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class AudioUrlProvider extends CameraRecorderController {
    /**
     * 0 selects the Agent DVR branch and 1 the Blue Iris branch of buildRtspUrl; the client field
     * is cast to the matching type there.
     */
    public final byte kind;
    public final CameraStreamBase client;

    public AudioUrlProvider(AgentDvrEvents agentDvrEvents, Context context, CameraSettings cameraSettings, ModelSettings modelSettings) throws UnsupportedModeException {
        super(context, cameraSettings, modelSettings, agentDvrEvents);
        this.kind = 0;
        this.client = agentDvrEvents;
    }

    /**
     * The first camera becomes the client used for URL lookups, while the second is the one passed
     * to the parent constructor.
     */
    public AudioUrlProvider(BlueIrisAlertCamera blueIrisAlertCamera, Context context, CameraSettings cameraSettings, ModelSettings modelSettings, BlueIrisAlertCamera blueIrisAlertCamera2) throws UnsupportedModeException {
        super(context, cameraSettings, modelSettings, blueIrisAlertCamera2);
        this.kind = (byte) 1;
        // Calling getClass throws NullPointerException when modelSettings is null, after the
        // parent constructor has already run.
        modelSettings.getClass();
        this.client = blueIrisAlertCamera;
    }

    @Override
    public final String buildRtspUrl() throws UnsupportedModeException {
        switch (this.kind) {
            case 0: {
                Context context = (Context) this.context;
                AgentDvrEvents agentDvrEvents = (AgentDvrEvents) this.client;
                // A cached ID from an earlier call is reused as is, with no server request and no
                // log line.
                Number number = agentDvrEvents.cachedMicId;
                int micId;
                if (number != null) {
                    micId = number.intValue();
                } else {
                    // The quality setting is the starting value, so it is what remains if the
                    // request or the JSON parsing throws.
                    micId = agentDvrEvents.getCameraSettings().quality;
                    try {
                        JSONArray objectList = new JSONObject(agentDvrEvents.fetchUrl("/command/getObjects")).optJSONArray("objectList");
                        if (objectList != null) {
                            int length = objectList.length();
                            ArrayList rawObjects = new ArrayList(length);
                            for (int i = 0; i < length; i++) {
                                rawObjects.add(objectList.optJSONObject(i));
                            }
                            List objects = CollectionUtils.filterNotNull(rawObjects);
                            // Object of type 2 that belongs to this camera
                            JSONObject cameraObject = null;
                            for (Object next : objects) {
                                JSONObject candidate = (JSONObject) next;
                                // Takes the first typeID 2 object whose keyed integer equals the
                                // configured quality value.
                                if (candidate.optInt("typeID") == 2 && candidate.optInt("") == agentDvrEvents.getCameraSettings().quality) {
                                    cameraObject = candidate;
                                    break;
                                }
                            }
                            Integer findMicId;
                            // A missing object, a missing ID or an ID of zero or less all count as
                            // no microphone found.
                            if (cameraObject == null || (findMicId = AgentDvrEvents.Companion.findMicId(cameraObject)) == null || findMicId.intValue() <= 0) {
                                findMicId = null;
                            }
                            // Fallback: object of type 1 with the same name
                            Integer nameMicId = null;
                            // Second choice: the first typeID 1 object whose name equals the
                            // matched object's name, taking its keyed integer as the ID.
                            if (cameraObject != null) {
                                String name = cameraObject.optString("name");
                                if (name != null) {
                                    JSONObject namedObject = null;
                                    for (Object next : objects) {
                                        JSONObject candidate = (JSONObject) next;
                                        if (candidate.optInt("typeID") == 1 && Intrinsics.areEqual(candidate.optString("name"), name)) {
                                            namedObject = candidate;
                                            break;
                                        }
                                    }
                                    if (namedObject != null) {
                                        nameMicId = Integer.valueOf(namedObject.optInt(""));
                                    }
                                }
                            }
                            // Example: quality 3, the typeID 2 object yields ID 0 and is named
                            // Front, and a typeID 1 object named Front has keyed value 7; the 0 is
                            // discarded, so 7 is used and cached.
                            micId = findMicId != null ? findMicId.intValue()
                                    : nameMicId != null ? nameMicId.intValue() : agentDvrEvents.getCameraSettings().quality;
                        }
                        // Cached even when objectList is absent and the quality fallback is used,
                        // but skipped when an exception jumps to the catch.
                        agentDvrEvents.cachedMicId = micId;
                    } catch (Exception e) {
                        Logger2 logger = Logger2.INSTANCE;
                        logger.setTag("");
                        LogLevel level = LogLevel.WARN;
                        // The Throwable is created before the level check and passed along as the
                        // call-site trace.
                        Throwable trace = new Throwable();
                        if (logger.isLoggable(level)) {
                            String message = Strings.concat("[Agent DVR] Failed to get microphone: ", e.getMessage());
                            logger.log(level, message, null, trace);
                        }
                    }
                    Logger2 logger = Logger2.INSTANCE;
                    logger.setTag("");
                    LogLevel level = LogLevel.INFO;
                    Throwable trace = new Throwable();
                    if (logger.isLoggable(level)) {
                        String message = MessageBuilder2.concatInt(micId, "[Agent DVR] Microphone object ID: ");
                        logger.log(level, message, null, trace);
                    }
                }
                // The resolved ID becomes the oid query value of the audio.wav path.
                String path = MessageBuilder2.concatInt(micId, "/audio.wav?oid=");
                return GeometryUtils.buildCameraUrl(context, (CameraSettings) this.settings, path);
            }
            default: {
                BlueIrisAlertCamera blueIrisAlertCamera = (BlueIrisAlertCamera) this.client;
                // When no camera is selected yet, login is tried once before the field is read
                // again.
                if (blueIrisAlertCamera.selectedCamera == null) {
                    blueIrisAlertCamera.login();
                }
                String selectedCamera = blueIrisAlertCamera.selectedCamera;
                String buildCameraUrl;
                if (selectedCamera == null) {
                    // Still no camera after login: fall back to the parent class's URL.
                    buildCameraUrl = super.buildRtspUrl();
                } else {
                    buildCameraUrl = GeometryUtils.buildCameraUrl((Context) this.context, (CameraSettings) this.settings, Strings.wrap("/audio/", selectedCamera, "/temp.wav"));
                }
                Logger2 logger = Logger2.INSTANCE;
                logger.setTag("");
                LogLevel level = LogLevel.INFO;
                Throwable trace = new Throwable();
                if (logger.isLoggable(level)) {
                    String message = "[BlueIris] >>> GET ".concat(buildCameraUrl);
                    logger.log(level, message, null, trace);
                }
                return buildCameraUrl;
            }
        }
    }
}
