/*
 * Supplies label texts for a progress control. Zero progress uses a string resource from the
 * fragment held in value, other progress is shown as a percentage, and the cancel label is the
 * fixed text "100%". Both resource lookups cast value to CameraAudioSettingsFragment, so value
 * must hold one before they are called.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.IBinder;
import android.os.SystemClock;
import android.util.Log;
import android.util.Size;
import android.view.Surface;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.profileinstaller.ProfileInstallReceiver;

import com.dalralix.dvr.R;

import java.io.IOException;
import java.io.Serializable;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.Executor;
import java.util.concurrent.locks.ReentrantLock;

public class ContextHolder2 implements LabelFormatter, ProgressLabelFormatter {

    public final byte type;
    public Object value;

    public ContextHolder2(Object value, byte type) {
        this.type = type;
        this.value = value;
    }

    @Override
    public final String getInitialProgressText() {
        return ((CameraAudioSettingsFragment) value).getString(R.string.dialog_button_no);
    }

    @Override
    public final String getProgressText(int progress) {
        // Zero gets the resource text instead of "0%". For example, 0 returns that string and 45
        // returns "45%".
        boolean isZero = progress == 0;
        return isZero
                ? ((CameraAudioSettingsFragment) value).getString(R.string.dialog_button_no)
                : progress + "%";
    }

    @Override
    public final String getCancelLabel() {
        return "100%";
    }

}
