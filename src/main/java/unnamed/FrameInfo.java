/*
 * Mutable holder for one frame's key-frame flag, timestamp and codec context.
 */
package unnamed;

import com.dalralix.dvr.video.codecs.VideoCodecContext;

public final class FrameInfo {

	public boolean keyFrame;

	public long timestamp;

	public VideoCodecContext codecContext;

}
