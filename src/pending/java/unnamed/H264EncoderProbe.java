/*
 * Background probe that counts how many H.264 (video/avc) encoders can be created and configured
 * at the same time, up to 25. doInBackground keeps each configured codec open while it creates the
 * next one. It stops at the first failure and releases every successful codec before returning the
 * count. onPostExecute runs on the UI thread, puts a message in the dialog's encoderStatus,
 * updates its TextView if one is present, and changes the button's visibility.
 */
package unnamed;

import androidx.appcompat.app.AlertDialog;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Button;
import android.widget.TextView;

public final class H264EncoderProbe extends AsyncTask<Void, Void, Integer> {
    public final AlertDialog owner;
    public final Button button;

    public H264EncoderProbe(final AlertDialog owner, final Button button) {
        this.owner = owner;
        this.button = button;
    }

    // Counts how many H.264 encoders can be configured at the same time (at most 25).
    @Override
    public final Integer doInBackground(final Void ... params) {
        // Every encoder uses the same 320x240 format at 1,000,000 bit/s and 15 frames per second,
        // with a key frame every second.
        final MediaFormat videoFormat = MediaFormat.createVideoFormat("video/avc", 320, 240);
        videoFormat.setInteger("color-format", 2130708361);
        videoFormat.setInteger("bitrate", 1000000);
        videoFormat.setInteger("frame-rate", 15);
        videoFormat.setInteger("i-frame-interval", 1);
        final MediaCodec[] codecs = new MediaCodec[25];
        int created = 0;
        while (created < 25) {
            try {
                codecs[created] = MediaCodec.createEncoderByType("video/avc");
                codecs[created].configure(videoFormat, null, null, 1);
                ++created;
                continue;
            }
            catch (Exception ex) {
                Log.w("DEBUG", "Failed on creation of codec #" + created, ex);
                // The failed slot may hold a codec that was created but not configured. It is
                // released here and not counted, because created was not incremented.
                final MediaCodec mediaCodec = codecs[created];
                if (mediaCodec != null) {
                    try {
                        mediaCodec.release();
                    }
                    catch (Exception releaseError) {
                        releaseError.printStackTrace();
                    }
                }
            }
            break;
        }
        // Only indices below created hold configured codecs. Stop and release each have their own
        // try, so a failing stop still lets release run.
        for (int i = 0; i < created; ++i) {
            try {
                codecs[i].stop();
            }
            catch (Exception stopError) {
                stopError.printStackTrace();
            }
            try {
                codecs[i].release();
            }
            catch (Exception releaseError) {
                releaseError.printStackTrace();
            }
        }
        // Returns 25 if every attempt succeeded, or 0 if the first one failed.
        return created;
    }

    @Override
    public final void onPostExecute(final Integer result) {
        final int intValue = result;
        final String str;
        if (intValue == 0) {
            str = "No H264 encoder found. MP4 recording will not work properly.";
        }
        else {
            str = Formatter2.concat(intValue, "H264/MP4 concurrent encoders: ");
        }
        // The text is stored on encoderStatus even when its TextView is null, and the view itself
        // is updated only if it exists.
        this.owner.encoderStatus.text = str;
        final TextView textView = this.owner.encoderStatus.textView;
        if (textView != null) {
            textView.setText(str);
        }
        this.button.setVisibility(8);
    }
}
