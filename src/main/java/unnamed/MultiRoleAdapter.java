/*
 * Supplies the text for a progress display and its cancel control, taking localized strings from
 * the fragment held in payload. The kind byte is stored as given alongside payload.
 */
package unnamed;

import android.content.Context;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Size;
import android.view.View;
import android.view.ViewGroup;

import com.dalralix.dvr.R;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import java.util.regex.Pattern;

public class MultiRoleAdapter implements LabelFormatter, ProgressLabelFormatter {
    public final byte kind;
    /**
     * Must be a CameraAudioSettingsFragment when the label methods run, because each one casts it
     * without checking, and any other type throws ClassCastException.
     */
    public Object payload;

    /**
     * Stores both arguments as given with no type check, so a wrong payload only fails when a
     * label is requested.
     */
    public MultiRoleAdapter(Object obj, byte b) {
        this.kind = b;
        this.payload = obj;
    }

    @Override
    public final String getInitialProgressText() {
        return "0%";
    }

    @Override
    public final String getProgressText(int i) {
        // Values other than 100 become plain percentages, so 42 gives "42%". Exactly 100 is
        // replaced by the dialog_button_no string, the same text getCancelLabel returns.
        return i == 100 ? ((CameraAudioSettingsFragment) this.payload).getString(R.string.dialog_button_no) : i + "%";
    }

    @Override
    public final String getCancelLabel() {
        return ((CameraAudioSettingsFragment) this.payload).getString(R.string.dialog_button_no);
    }

}
