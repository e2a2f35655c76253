/*
 * Runs on the given Looper and routes messages to a MediaSessionHolder by their what code, but
 * only while active is true. Codes 2 and 3 update the playback state and metadata from
 * message.obj, and code 8 disconnects. Codes 1 and 7 hand a Bundle to
 * BiometricPromptInfoBuilder.setExtras().
 */
package unnamed;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import java.util.List;

public final class MediaSessionHandler extends Handler {
    /**
     * Starts false and is never set in this class, so every message is dropped until another class
     * sets it.
     */
    public boolean active;
    public final MediaSessionHolder callback;

    public MediaSessionHandler(MediaSessionHolder mediaSessionHolder, Looper looper) {
        super(looper);
        this.callback = mediaSessionHolder;
        this.active = false;
    }

    @Override // android.os.Handler
    public final void handleMessage(Message message) {
        boolean active = this.active;
        if (active) {
            int what = message.what;
            MediaSessionHolder mediaSessionHolder = this.callback;
            switch (what) {
                case 1:
                    // Code 1 takes its Bundle from the message data, while code 7 takes it from
                    // obj.
                    BiometricPromptInfoBuilder.setExtras(message.getData());
                    String value = (String) message.obj;
                    return;
                case 2:
                    mediaSessionHolder.updatePlaybackState((PlaybackStateCompat) message.obj);
                    return;
                case 3:
                    mediaSessionHolder.updateMetadata((MediaMetadataCompat) message.obj);
                    return;
                case 4:
                    Object obj = message.obj;
                    if (obj == null) {
                        return;
                    }
                    TalkNotifier.throwClassCast();
                    return;
                case 5:
                    List list = (List) message.obj;
                    return;
                case 6:
                    CharSequence charSequence = (CharSequence) message.obj;
                    return;
                case 7:
                    BiometricPromptInfoBuilder.setExtras((Bundle) message.obj);
                    return;
                case 8:
                    mediaSessionHolder.disconnect();
                    return;
                // Codes 9, 11 and 12 check obj: the cast throws ClassCastException for the wrong
                // type, and getClass() throws NullPointerException when obj is null.
                case 9:
                    ((Integer) message.obj).getClass();
                    return;
                case 11:
                    ((Boolean) message.obj).getClass();
                    return;
                case 12:
                    ((Integer) message.obj).getClass();
                    return;
                // Code 10 and any unknown code are ignored.
                default:
                    return;
            }
        }
    }
}
