package unnamed;

import android.net.Uri;

/**
 * The talk role of a camera stream: sends microphone audio to the camera from setDataSource until
 * onStop (the state's talk flag).
 */
public interface AudioStreamer {
    void setDataSource(AudioLevelListener listener, Uri uri);

    void onStop();
}
