// The rest of PolymorphicHolder: library internals merged into it (flogger no-op logging API instance); not built.
// ---- header ----
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.RemoteException;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dalralix.dvr.R;
import com.dalralix.dvr.protocols.wyze.WyzeLogin$LoginData;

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

/**
 * One holder type serves many roles. The constructor and kind decide what payload holds, and each
 * interface method casts payload to the type it needs. Calling a method meant for another kind
 * fails with ClassCastException.
 */
public final class PolymorphicHolder
    implements Interface2,
    QuestionPresenter,
    ValueSerializer,
    DigestSource,
    VersionedFormat,
    MenuBuilderCallback,
    SettingsContinuation,
    Interface8,
    StateConsumer,
    RetryableSource,
    RefreshTitleFormatter,
    ResponseFinder {
// ---- PolymorphicHolder.java, lines 46-46 ----
    public static final InstanceFactory instanceFactory;
// ---- PolymorphicHolder.java, lines 50-52 ----
    static {
        instanceFactory = new InstanceFactory();
    }
