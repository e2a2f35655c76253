/*
 * Holds two untyped slots plus a byte tag, and its methods give the slots meaning by casting.
 * sendPacket and applyMode cast primary to a session type and forward audio or progress to it,
 * while logWithUid reads secondary as an identifier string. A slot holding the wrong type makes
 * the cast throw ClassCastException.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.DeadObjectException;
import android.os.PowerManager;
import android.view.Surface;

import com.dalralix.dvr.R;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

public class TaggedHolder3 {
    public final byte kind;
    public Object primary;
    public Object secondary;

    public TaggedHolder3(Object value, Object associated, byte tag) {
        this.kind = tag;
        this.primary = value;
        this.secondary = associated;
    }

    public final void sendPacket(int mode, byte[] buffer) {
        short val;
        // Maps mode to the audio type passed on: 2 stays 2, 3 becomes 11, and any other value
        // becomes 1, so mode 3 sends the buffer with type 11.
        if (mode == 2) {
            val = 2;
        } else if (mode == 3) {
            val = 11;
        } else {
            val = 1;
        }
        ((EzvizSessionThread) this.primary).handleAudio(buffer, (short) val);
    }

    public final void applyMode(int mode) {
        ((RaltaraSession) this.primary).notifyProgress(mode);
    }

    public final void logWithUid(String message) {
        Logger2 logger = Logger2.INSTANCE;
        logger.setTag("r06");
        String identifier = (String) this.secondary;
        // Captures the current call stack so the logger can record where the message came from.
        Throwable stackTrace = new Throwable();
        LogLevel level = LogLevel.INFO;
        if (logger.isLoggable(level)) {
            // Builds, for example, "[EZVIZ] [uid abc] started" when secondary is "abc" and message
            // is "started".
            String line = MessageTypes.concat("[EZVIZ] [uid ", identifier, "] ", message);
            Logger2.log(level, line, null, stackTrace);
        }
    }

}
