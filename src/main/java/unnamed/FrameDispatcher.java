/*
 * Delivers encoded video frames from an Agora observer to camera stream sessions registered by
 * channel name. The two-argument callback passes each frame to every registered channel through
 * the four-argument form. That form copies the bytes for each session whose channel name and
 * remote uid match, and keeps the session's codec context in step with the frame's codec type. On
 * the first key frame it sends a one-time resolution command, then hands the copy and a timestamp
 * to the session's decoder listener. State lives in the static map and in the sessions, whose
 * started flag and codec context this code updates.
 */
package unnamed;

import com.dalralix.dvr.core.DefaultSettings;
import com.dalralix.dvr.video.codecs.VideoCodecContext;

import io.agora.rtc2.video.EncodedVideoFrameInfo;
import io.agora.rtc2.video.IVideoEncodedFrameObserver;

import java.nio.ByteBuffer;
import java.util.LinkedHashMap;
import java.util.List;

public final class FrameDispatcher implements IVideoEncodedFrameObserver {
    public static final FrameDispatcher INSTANCE = new FrameDispatcher();

    /**
     * Keyed by channel name; insertion order decides which channel receives a frame first.
     */
    public static final LinkedHashMap<String, List<ChannelFrameListener>> listenersByChannel = new LinkedHashMap<>();

    // The pom's Agora SDK (4.2.6) calls the two-argument form, which names no channel: each channel's
    // listeners get a view of the frame, and the four-argument form below keeps only the stream whose
    // remote uid sent it.
    @Override
    public final boolean onEncodedVideoFrameReceived(ByteBuffer imageBuffer, EncodedVideoFrameInfo videoEncodedFrameInfo) {
        // Returns true if any channel reports handling; with no channels registered it returns
        // false.
        boolean handled = false;
        // Iterating a copy of the key set lets the map gain or lose channels during a dispatch
        // without breaking this loop; each channel gets its own buffer duplicate, and a null info
        // yields uid 0.
        for (String channel : new java.util.ArrayList<>(listenersByChannel.keySet())) {
            handled |= onEncodedVideoFrameReceived(channel, videoEncodedFrameInfo != null ? videoEncodedFrameInfo.uid : 0, imageBuffer != null ? imageBuffer.duplicate() : null, videoEncodedFrameInfo);
        }
        return handled;
    }

    /**
     * Returns true whenever the channel has at least one listener, whether or not any session took
     * the frame; a null or unknown channel returns false.
     */
    public final boolean onEncodedVideoFrameReceived(String channel, int uid, ByteBuffer imageBuffer, EncodedVideoFrameInfo videoEncodedFrameInfo) {
        boolean handled = false;
        if (channel != null) {
            List<ChannelFrameListener> listenerWrappers = listenersByChannel.get(channel);
            if (listenerWrappers != null) {
                for (ChannelFrameListener listenerWrapper : listenerWrappers) {
                    AgoraStreamSession stream = listenerWrapper.stream;
                    if (((CameraState2) stream.state).has(1)) {
                        ChannelInfo channelInfo = stream.channelInfo;
                        Integer num = null;
                        // A session with no channel info never matches, since equals(null) is
                        // false.
                        if (channel.equals(channelInfo != null ? channelInfo.channelName : null)) {
                            AgoraCredentials header = stream.session;
                            if (header != null && uid == header.remoteUid && imageBuffer != null) {
                                int remaining = imageBuffer.remaining();
                                byte[] frameData = new byte[remaining];
                                // Copying through a duplicate leaves the passed buffer's position
                                // unchanged, so the next session reads the same bytes.
                                imageBuffer.duplicate().get(frameData);
                                if (videoEncodedFrameInfo != null) {
                                    num = videoEncodedFrameInfo.codecType;
                                }
                                // Frame codec type 3 maps to codec context type 7; any other type,
                                // or missing info, maps to 1, and the context is replaced only
                                // when its type differs.
                                int expected = (num != null && num.intValue() == 3) ? 7 : 1;
                                if (stream.codecContext.getCodecType() != expected) {
                                    stream.codecContext = new VideoCodecContext((short) expected);
                                }
                                // on the first key frame, request the resolution for this camera model
                                if (videoEncodedFrameInfo != null && videoEncodedFrameInfo.frameType == 3 && !stream.started) {
                                    // Set before sending, so this code sends the command at most
                                    // once per session.
                                    stream.started = true;
                                    ObjectPair resolutions;
                                    switch (stream.deviceModel) {
                                        case "ME_BTC":
                                        case "ME_WCO3":
                                            resolutions = new ObjectPair("", "");
                                            break;
                                        case "ME_DB1":
                                            resolutions = new ObjectPair("", "");
                                            break;
                                        case "HL_BCP":
                                            resolutions = new ObjectPair("", "");
                                            break;
                                        default:
                                            resolutions = new ObjectPair("", "");
                                            break;
                                    }
                                    String str2 = (String) resolutions.first;
                                    String str3 = (String) resolutions.second;
                                    DefaultSettings defaultSettings = DefaultSettings.getInstance(stream.context);
                                    // Settings states 0 and 3 keep the model's first resolution;
                                    // any other state uses the second when settings are active and
                                    // "auto" otherwise.
                                    int mode = defaultSettings.state;
                                    if (mode != 0 && mode != 3) {
                                        str2 = defaultSettings.isActive() ? str3 : "auto";
                                    }
                                    stream.sendCommand("{\"cmd\":\"set_property\",\"props\":{\"camera::resolution\":\"" + str2 + "\"},\"tid\":" + AgoraStreamSession.nextTid() + ",\"ts\":" + System.currentTimeMillis() + "}");
                                }
                                // Fed for every delivered frame, not only key frames.
                                stream.rateSource.addSample(remaining);
                                // Capture time in milliseconds is scaled by 1000, so 1500 ms gives
                                // a pts of 1500000; missing info gives 0.
                                long pts = 1000L * (videoEncodedFrameInfo != null ? videoEncodedFrameInfo.captureTimeMs : 0L);
                                VideoDecoderListener decoderListener = stream.listener;
                                if (decoderListener != null) {
                                    // A session with no decoder listener still updates its rate
                                    // and codec state but drops the bytes.
                                    decoderListener.onFrameDecoded(frameData, 0, remaining, pts, stream.codecContext);
                                }
                            }
                        }
                    }
                    handled = true;
                }
            }
        }
        return handled;
    }
}
