package unnamed;

import android.content.Context;

import com.dalralix.dvr.core.CameraSettings;

import java.util.HashMap;

/**
 * Makes the AudioReader that plays (and level-meters) a camera's received audio, and remembers the
 * latest one per camera so the recorder can find the audio of the camera it records.
 */
public final class PlayerFactory {
    private static PlayerFactory instance;

    private final HashMap<CameraSettings, AudioReader> readers = new HashMap<>();

    public static synchronized PlayerFactory getInstance(Context context) {
        if (instance == null) {
            instance = new PlayerFactory();
        }
        return instance;
    }

    public AudioReader create(Context context, CameraSettings settings) {
        AudioReader reader = new AudioReader(true);
        synchronized (readers) {
            readers.put(settings, reader);
        }
        return reader;
    }

    public AudioReader getAudioReader(CameraSettings settings) {
        synchronized (readers) {
            return readers.get(settings);
        }
    }
}
