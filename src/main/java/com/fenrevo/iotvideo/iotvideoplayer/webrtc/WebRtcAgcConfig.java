/*
 * Holds the gain control settings that WebRtcAgcControl reads from its static config: the mode and
 * the level range go to native init, and the target level and gain go to the native config call.
 */
package com.fenrevo.iotvideo.iotvideoplayer.webrtc;

public class WebRtcAgcConfig {

    public enum WebRtcAgcMode {
        Unchanged(0),
        AdaptiveAnalog(1),
        AdaptiveDigital(2),
        FixedDigital(3);

        /**
         * Numeric code handed to native init in place of the enum constant.
         */
        final int mode;

        WebRtcAgcMode(int mode) {
            this.mode = mode;
        }
    }

    public WebRtcAgcMode agcMode = WebRtcAgcMode.FixedDigital;
    public int audioGainDB;
    public int minLevel = 0;
    public int maxLevel = 255;
    public int targetLevelDbfs;

    @Override
    public String toString() {
        return "WebRtcAgcConfig{" +
                "agcMode=" + agcMode +
                ", audioGainDB=" + audioGainDB +
                ", minLevel=" + minLevel +
                ", maxLevel=" + maxLevel +
                ", targetLevelDbfs=" + targetLevelDbfs +
                '}';
    }
}
