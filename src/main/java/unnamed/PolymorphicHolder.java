/*
 * Wraps an arbitrary payload with a kind byte and, through ProgressLabelFormatter, turns a count
 * of seconds into display text. The formatting path ignores kind and relies on payload being an
 * AudioSettingsFragment.
 */
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.RemoteException;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dalralix.dvr.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

public final class PolymorphicHolder
    implements ProgressLabelFormatter {
    public Object payload;
    public final byte kind;


    public PolymorphicHolder(Object instance, byte kind) {
        this.kind = kind;
        this.payload = instance;
    }

    @Override
    public final String getProgressText(int seconds) {
        return String.format(Locale.getDefault(), ((AudioSettingsFragment) this.payload).getString(R.string.pref_app_refresh_sec_title), Integer.valueOf(seconds));
    }
}
