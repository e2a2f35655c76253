// The rest of CameraControl: library internals merged into it (kotlin-reflect's class deserializer: class lookup over a package fragment's class protos); not built.
package unnamed;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Callback;
import okhttp3.HttpUrl;

import android.app.Notification;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

import androidx.camera.camera2.compat.quirk.ExcludedSupportedSizesQuirk;
import androidx.camera.camera2.compat.quirk.ExtraSupportedOutputSizeQuirk;
import androidx.core.graphics.drawable.IconCompat;

import com.dalralix.dvr.activity.LiveViewActivity;
import com.dalralix.dvr.conn.HttpHeader;
import com.dalralix.dvr.core.CameraSettings;
import com.dalralix.dvr.scanner.QrScannerActivity;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.zip.Inflater;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * One holder with four untyped slots whose meaning depends on the constructor that filled them.
 * Each method casts the slots to the types its own constructor stored. Calling it on an instance
 * built by another constructor fails with a cast or null error.
 */
public final class CameraControl
        implements CameraCommands, ClassDataLookup, FrameAnalyzer, Callback, CueParser, SingleCallback,
        SupportActionModeCallback, InstanceProvider {
    /**
     * Presized from the class count, with at least 16 slots. A later class with the same id
     * replaces the earlier value.
     */
    public CameraControl(PackageFragmentData fragment, NameResolverInfo nameResolver, BinaryVersionInfo version,
                         ClassSourceFunction classSource) {
        this.owner = nameResolver;
        this.settings = version;
        this.session = classSource;
        Iterable classes = fragment.classList;
        classes.getClass();
        int capacity = MapUtils.mapCapacity(CollectionUtils.collectionSizeOrDefault(classes, 10));
        int initialCapacity = capacity < 16 ? 16 : capacity;
        Map byClassId = new LinkedHashMap<>(initialCapacity);
        for (Object item : classes) {
            ClassProto classProto = (ClassProto) item;
            byClassId.put(NameResolverUtils.classIdOf((NameResolverInfo) this.owner, classProto.fqName), item);
        }
        this.pending = byClassId;
    }
    public final ClassDescriptorInfo getClassDescriptor(ClassKey classKey, List typeParameterCounts) {
        classKey.getClass();
        return (ClassDescriptorInfo) ((MemoizedLookup) this.pending).invoke(new ClassRequest(classKey, typeParameterCounts));
    }
    /**
     * null when the class id is not in this fragment.
     */
    @Override
    public final ClassDataResult findClassData(ClassKey classKey) {
        classKey.getClass();
        ClassProto classProto = (ClassProto) ((LinkedHashMap) this.pending).get(classKey);
        if (classProto == null) {
            return null;
        }
        return new ClassDataResult((NameResolverInfo) this.owner, classProto, (BinaryVersionInfo) this.settings,
                (SourceElementInfo) ((ClassSourceFunction) this.session).invoke(classKey));
    }
}
