// The rest of ByteUtils2: library internals merged into it (WorkManager type converters, Material end-icon helpers, Tink key/prefix enums, okio FileSystem helpers, unsigned parsers, kotlin-metadata string resolution, DI lookup); not built.
// ---- header ----
package unnamed;

import kotlin.io.CloseableKt;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.hardware.display.DisplayManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.widget.ImageView;

import com.dalralix.dvr.core.CameraSettings;
import com.dalralix.dvr.core.VendorSettings.ModelSettings;
import com.dalralix.dvr.database.CamerasDatabase;
import com.google.android.material.internal.CheckableImageButton;
import com.google.android.material.textfield.TextInputLayout;
import com.p2p.pppp_api.PPPP_APIs;
import com.tutk.IOTC.st_LanSearchInfo2;

import java.io.ByteArrayInputStream;
import java.io.Closeable;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.channels.DatagramChannel;
import java.security.GeneralSecurityException;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

public abstract class ByteUtils2 implements ByteUtilsContract {
// ---- ByteUtils2.java, lines 78-87 ----
    public static final BackoffPolicy toBackoffPolicy(int value) {
        if (value == 0) {
            return BackoffPolicy.EXPONENTIAL;
        }
        if (value == 1) {
            return BackoffPolicy.LINEAR;
        }
        Preconditions.fail(ProtocolUtils.concatIntPair(value, "Could not convert ", " to BackoffPolicy"));
        return null;
    }
// ---- ByteUtils2.java, lines 100-121 ----
    public static final NetworkType toNetworkType(int value) {
        if (value == 0) {
            return NetworkType.NOT_REQUIRED;
        }
        if (value == 1) {
            return NetworkType.CONNECTED;
        }
        if (value == 2) {
            return NetworkType.UNMETERED;
        }
        if (value == 3) {
            return NetworkType.NOT_ROAMING;
        }
        if (value == 4) {
            return NetworkType.METERED;
        }
        if (Build.VERSION.SDK_INT >= 30 && value == 5) {
            return NetworkType.TEMPORARILY_UNMETERED;
        }
        Preconditions.fail(ProtocolUtils.concatIntPair(value, "Could not convert ", " to NetworkType"));
        return null;
    }
// ---- ByteUtils2.java, lines 123-132 ----
    public static final OutOfQuotaPolicy toOutOfQuotaPolicy(int value) {
        if (value == 0) {
            return OutOfQuotaPolicy.RUN_AS_NON_EXPEDITED_WORK_REQUEST;
        }
        if (value == 1) {
            return OutOfQuotaPolicy.DROP_WORK_REQUEST;
        }
        Preconditions.fail(ProtocolUtils.concatIntPair(value, "Could not convert ", " to OutOfQuotaPolicy"));
        return null;
    }
// ---- ByteUtils2.java, lines 134-155 ----
    public static final WorkState toWorkState(int value) {
        if (value == 0) {
            return WorkState.ENQUEUED;
        }
        if (value == 1) {
            return WorkState.RUNNING;
        }
        if (value == 2) {
            return WorkState.SUCCEEDED;
        }
        if (value == 3) {
            return WorkState.FAILED;
        }
        if (value == 4) {
            return WorkState.BLOCKED;
        }
        if (value == 5) {
            return WorkState.CANCELLED;
        }
        Preconditions.fail(ProtocolUtils.concatIntPair(value, "Could not convert ", " to State"));
        return null;
    }
// ---- ByteUtils2.java, lines 237-251 ----
    public static void refreshIconTint(TextInputLayout layout, CheckableImageButton button, ColorStateList tintList) {
        Drawable drawable = button.getDrawable();
        if (button.getDrawable() != null && tintList != null && tintList.isStateful()) {
            int[] layoutState = layout.getDrawableState();
            int[] buttonState = button.getDrawableState();
            int length = layoutState.length;
            // Merge the layout's state with the button's own state
            int[] mergedState = Arrays.copyOf(layoutState, layoutState.length + buttonState.length);
            System.arraycopy(buttonState, 0, mergedState, length, buttonState.length);
            int color = tintList.getColorForState(mergedState, tintList.getDefaultColor());
            Drawable mutated = drawable.mutate();
            mutated.setTintList(ColorStateList.valueOf(color));
            button.setImageDrawable(mutated);
        }
    }
// ---- ByteUtils2.java, lines 263-272 ----
    public static void updateClickableState(CheckableImageButton checkableImageButton, View.OnLongClickListener onLongClickListener) {
        boolean zHasOnClickListeners = checkableImageButton.hasOnClickListeners();
        boolean hasLongClickListener = onLongClickListener != null;
        boolean focusable = zHasOnClickListeners || hasLongClickListener;
        checkableImageButton.setFocusable(focusable);
        checkableImageButton.setClickable(zHasOnClickListeners);
        checkableImageButton.setPressable(zHasOnClickListeners);
        checkableImageButton.setLongClickable(hasLongClickListener);
        checkableImageButton.setImportantForAccessibility(focusable ? 1 : 2);
    }
// ---- ByteUtils2.java, lines 281-300 ----
    public static final int toStateCode(WorkState workState) {
        workState.getClass();
        switch (workState.ordinal()) {
            case 0:
                return 0;
            case 1:
                return 1;
            case 2:
                return 2;
            case 3:
                return 3;
            case 4:
                return 4;
            case 5:
                return 5;
            default:
                ErrorReporter.reportUnreachable();
                return ZERO;
        }
    }
// ---- ByteUtils2.java, lines 316-348 ----
    public static final IntArrayHolder deserializeIntArrays(byte[] bytes) throws IOException {
        bytes.getClass();
        if (bytes.length == 0) {
            return new IntArrayHolder(null);
        }
        ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(bytes);
        IntArrayHolder intArrayHolder;
        try {
            ObjectInputStream objectInputStream = new ObjectInputStream(byteArrayInputStream);
            try {
                int count = objectInputStream.readInt();
                int[] intArray = new int[count];
                for (int i = 0; i < count; i++) {
                    intArray[i] = objectInputStream.readInt();
                }
                int count2 = objectInputStream.readInt();
                int[] intArray2 = new int[count2];
                for (int i = 0; i < count2; i++) {
                    intArray2[i] = objectInputStream.readInt();
                }
                intArrayHolder = IntArrayHolders.create(intArray2, intArray);
            } catch (Throwable th) {
                CloseableKt.closeFinally(objectInputStream, th);
                throw th;
            }
            objectInputStream.close();
        } catch (Throwable th) {
            CloseableKt.closeFinally(byteArrayInputStream, th);
            throw th;
        }
        byteArrayInputStream.close();
        return intArrayHolder;
    }
// ---- ByteUtils2.java, lines 350-390 ----
    public static final UnsignedInt parseUnsignedInt(String text) {
        ArgChecks2.checkRadix(10);
        int length = text.length();
        if (length == 0) {
            return null;
        }
        int result = 0;
        char first = text.charAt(0);
        int index;
        if (first < '0') {
            index = 1;
            if (length == 1 || first != '+') {
                return null;
            }
        } else {
            index = 0;
        }
        // 119304647 is 0xFFFFFFFF / 36 and 429496729 is 0xFFFFFFFF / 10
        int limit = 119304647;
        for (; index < length; index++) {
            int digit = Character.digit((int) text.charAt(index), 10);
            if (digit < 0) {
                return null;
            }
            if (Integer.compareUnsigned(result, limit) > 0) {
                if (limit != 119304647) {
                    return null;
                }
                limit = 429496729;
                if (Integer.compareUnsigned(result, 429496729) > 0) {
                    return null;
                }
            }
            int scaled = result * 10;
            result = digit + scaled;
            if (Integer.compareUnsigned(result, scaled) < 0) {
                return null;
            }
        }
        return new UnsignedInt(result);
    }
// ---- ByteUtils2.java, lines 392-431 ----
    public static final UnsignedLong parseUnsignedLong(String text) {
        text.getClass();
        ArgChecks2.checkRadix(10);
        int length = text.length();
        if (length == 0) {
            return null;
        }
        int index = 0;
        char first = text.charAt(0);
        if (first < '0') {
            index = 1;
            if (length == 1 || first != '+') {
                return null;
            }
        }
        long result = 0L;
        // 512409557603043100 is 0xFFFFFFFFFFFFFFFF / 36 and 1844674407370955161 is 0xFFFFFFFFFFFFFFFF / 10
        long limit = 512409557603043100L;
        for (; index < length; index++) {
            int digit = Character.digit((int) text.charAt(index), 10);
            if (digit < 0) {
                return null;
            }
            if (Long.compareUnsigned(result, limit) > 0) {
                if (limit != 512409557603043100L) {
                    return null;
                }
                limit = 1844674407370955161L;
                if (Long.compareUnsigned(result, 1844674407370955161L) > 0) {
                    return null;
                }
            }
            long scaled = result * 10L;
            result = (digit & 0xffffffffL) + scaled;
            if (Long.compareUnsigned(result, scaled) < 0) {
                return null;
            }
        }
        return new UnsignedLong(result);
    }
// ---- ByteUtils2.java, lines 433-438 ----
    public static void setTooltipIfFocusable(CheckableImageButton checkableImageButton, CharSequence charSequence) {
        if (!checkableImageButton.isFocusable()) {
            charSequence = null;
        }
        checkableImageButton.setTooltipText(charSequence);
    }
// ---- ByteUtils2.java, lines 440-466 ----
    public static PrefixBytes outputPrefixFor(Marker2 type, Integer idRequirement) {
        try {
            String name = type.tag;
            if (type == Marker2.RAW) {
                if (idRequirement == null) {
                    return OutputPrefixes.EMPTY;
                }
                ArgErrors.fail("RAW output prefix type cannot have an id requirement");
                return null;
            }
            if (idRequirement == null) {
                int capacity = name.length() + 40;
                String message = BuilderConcat.build("idRequirement must be non-null for ", name, " type", new StringBuilder(capacity));
                throw new GeneralSecurityException(message);
            }
            if (type == Marker2.LEGACY) {
                return OutputPrefixes.legacyPrefix(idRequirement);
            }
            if (type != Marker2.CRUNCHY && type != Marker2.CRUNCHY_V2) {
                String message = "Unknown OutputPrefixType: ".concat(name);
                throw new GeneralSecurityException(message);
            }
            return OutputPrefixes.crunchyPrefix(idRequirement);
        } catch (Throwable thrown) {
            throw rethrowUnchecked(thrown);
        }
    }
// ---- ByteUtils2.java, lines 468-484 ----
    public static void attestWithMechanism(Context context, String mechanism, AttestationCallback callback) {
        try {
            if (context != null && mechanism != null && !mechanism.trim().isEmpty()) {
                AttestationRegistry.getInstance(context);
                AttestationMechanism entry = (AttestationMechanism) AttestationRegistry.MECHANISMS.get(mechanism);
                if (entry != null ? entry.isAvailable() : false) {
                    Attestor attestor = AttestationProviders.create(context, mechanism);
                    if (attestor != null) {
                        attestor.attest(callback);
                        return;
                    }
                }
            }
        } catch (Exception e) {
            Logs.error("Error during attestation with mechanism: ".concat(mechanism), e);
        }
    }
// ---- ByteUtils2.java, lines 486-503 ----
    public static int toIntValue(ModuleLogger type) throws GeneralSecurityException {
        if (type == ModuleLogger.SYMMETRIC) {
            return 2;
        }
        if (type == ModuleLogger.ASYMMETRIC_PRIVATE) {
            return 3;
        }
        if (type == ModuleLogger.ASYMMETRIC_PUBLIC) {
            return 4;
        }
        if (type == ModuleLogger.REMOTE) {
            return 5;
        }
        if (type == ModuleLogger.CUSTOM) {
            return 6;
        }
        throw new GeneralSecurityException("Unknown KeyMaterialType: ".concat(type.tag));
    }
// ---- ByteUtils2.java, lines 505-524 ----
    public static ModuleLogger intToKeyMaterialType(int value) {
        try {
            switch (value - 2) {
                case 0:
                    return ModuleLogger.SYMMETRIC;
                case 1:
                    return ModuleLogger.ASYMMETRIC_PRIVATE;
                case 2:
                    return ModuleLogger.ASYMMETRIC_PUBLIC;
                case 3:
                    return ModuleLogger.REMOTE;
                case 4:
                    return ModuleLogger.CUSTOM;
                default:
                    throw new GeneralSecurityException("Unknown KeyMaterialType: " + Integer.toString(value - 2));
            }
        } catch (Throwable thrown) {
            throw rethrowUnchecked(thrown);
        }
    }
// ---- ByteUtils2.java, lines 526-547 ----
    public static Marker2 intToOutputPrefixType(int value) {
        try {
            switch (value - 2) {
                case 0:
                    return Marker2.TINK;
                case 1:
                    return Marker2.LEGACY;
                case 2:
                    return Marker2.CRUNCHY;
                case 3:
                    return Marker2.RAW;
                case 4:
                    return Marker2.CRUNCHY_V2;
                case 5:
                    return Marker2.RAW_V2;
                default:
                    throw new GeneralSecurityException("Unknown OutputPrefixType: " + Integer.toString(value - 2));
            }
        } catch (Throwable thrown) {
            throw rethrowUnchecked(thrown);
        }
    }
// ---- ByteUtils2.java, lines 549-573 ----
    public static int outputPrefixTypeToInt(Marker2 type) {
        try {
            if (type == Marker2.TINK) {
                return 2;
            }
            if (type == Marker2.LEGACY) {
                return 3;
            }
            if (type == Marker2.CRUNCHY) {
                return 4;
            }
            if (type == Marker2.RAW) {
                return 5;
            }
            if (type == Marker2.CRUNCHY_V2) {
                return 6;
            }
            if (type == Marker2.RAW_V2) {
                return 7;
            }
            throw new GeneralSecurityException("Unknown OutputPrefixType: ".concat(type.tag));
        } catch (Throwable thrown) {
            throw rethrowUnchecked(thrown);
        }
    }
// ---- ByteUtils2.java, lines 575-597 ----
    public static void applyIconTint(TextInputLayout layout, CheckableImageButton button, ColorStateList tintList, PorterDuff.Mode tintMode) {
        Drawable drawable = button.getDrawable();
        if (drawable != null) {
            drawable = drawable.mutate();
            if (tintList != null && tintList.isStateful()) {
                int[] layoutState = layout.getDrawableState();
                int[] buttonState = button.getDrawableState();
                int length = layoutState.length;
                // Merge the layout's state with the button's own state
                int[] mergedState = Arrays.copyOf(layoutState, layoutState.length + buttonState.length);
                System.arraycopy(buttonState, 0, mergedState, length, buttonState.length);
                drawable.setTintList(ColorStateList.valueOf(tintList.getColorForState(mergedState, tintList.getDefaultColor())));
            } else {
                drawable.setTintList(tintList);
            }
            if (tintMode != null) {
                drawable.setTintMode(tintMode);
            }
        }
        if (button.getDrawable() != drawable) {
            button.setImageDrawable(drawable);
        }
    }
// ---- ByteUtils2.java, lines 610-641 ----
    public static final LinkedHashSet deserializeUriSet(byte[] bytes) throws IOException {
        bytes.getClass();
        LinkedHashSet linkedHashSet = new LinkedHashSet<>();
        if (bytes.length == 0) {
            return linkedHashSet;
        }
        ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(bytes);
        try {
            try {
                ObjectInputStream objectInputStream = new ObjectInputStream(byteArrayInputStream);
                try {
                    int count = objectInputStream.readInt();
                    for (int i = 0; i < count; i++) {
                        Uri uri = Uri.parse(objectInputStream.readUTF());
                        boolean readBoolean = objectInputStream.readBoolean();
                        linkedHashSet.add(new UriKey(Objects.requireNonNull(uri), readBoolean));
                    }
                } catch (Throwable th) {
                    CloseableKt.closeFinally(objectInputStream, th);
                    throw th;
                }
                objectInputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } catch (Throwable th) {
            CloseableKt.closeFinally(byteArrayInputStream, th);
            throw th;
        }
        byteArrayInputStream.close();
        return linkedHashSet;
    }
// ---- ByteUtils2.java, lines 683-700 ----
    public static ImageView.ScaleType toScaleType(int value) {
        switch (value) {
            case 0:
                return ImageView.ScaleType.FIT_XY;
            case 1:
                return ImageView.ScaleType.FIT_START;
            case 2:
                return ImageView.ScaleType.FIT_CENTER;
            case 3:
                return ImageView.ScaleType.FIT_END;
            case 5:
                return ImageView.ScaleType.CENTER_CROP;
            case 6:
                return ImageView.ScaleType.CENTER_INSIDE;
            default:
                return ImageView.ScaleType.CENTER;
        }
    }
// ---- ByteUtils2.java, lines 714-726 ----
    public static void closeSafely(FileStore store, FilePath path) {
        if (!store.exists(path)) {
            Closeable closeable = store.openFile(path, false);
            try {
                closeable.close();
            } catch (RuntimeException e) {
                throw e;
            } catch (Exception e) {
                // a failed close is ignored
            }
            return;
        }
    }
// ---- ByteUtils2.java, lines 739-773 ----
    public static final void deleteRecursively(FileStore store, FilePath path) {
        try {
            List listFiles;
            try {
                // lets the checked exception be caught; the store's methods don't declare it
                if (false) {
                    throw (FileNotFoundException) null;
                }
                listFiles = store.listFiles(path);
            } catch (FileNotFoundException e) {
                return;
            }
            IOException firstError = null;
            for (FilePath filePath : (List<FilePath>) listFiles) {
                try {
                    if (false) {
                        throw (IOException) null;
                    }
                    if (store.metadata(filePath).isDirectory) {
                        deleteRecursively(store, filePath);
                    }
                    store.delete(filePath);
                } catch (IOException e) {
                    if (firstError == null) {
                        firstError = e;
                    }
                }
            }
            if (firstError != null) {
                throw firstError;
            }
        } catch (Throwable thrown) {
            throw rethrowUnchecked(thrown);
        }
    }
// ---- ByteUtils2.java, lines 825-841 ----
    public static boolean isHdrSupported(Context context) {
        DisplayManager displayManager = (DisplayManager) context.getSystemService("display");
        Display display = displayManager != null ? displayManager.getDisplay(ZERO) : null;
        if (display != null && display.isHdr()) {
            Display.HdrCapabilities hdrCapabilities = display.getHdrCapabilities();
            if (hdrCapabilities == null) {
                return false;
            }
            int[] supportedHdrTypes = hdrCapabilities.getSupportedHdrTypes();
            for (int hdrType : supportedHdrTypes) {
                if (hdrType == 1) {
                    return true;
                }
            }
        }
        return false;
    }
// ---- ByteUtils2.java, lines 843-853 ----
    public static final ClassResource findRegisteredComponent(OnEditResultListener onEditResultListener, ClassRequest classRequestParam, ErrorSink tracingStrategyArg) {
        classRequestParam.getClass();
        tracingStrategyArg.getClass();
        String relativeName = StringsKt.replace(classRequestParam.relativeName.inner.text, '.', '$', false);
        FqName packageName = classRequestParam.packageName;
        MultiRoleAdapter multiRoleAdapter = onEditResultListener.lookup(!packageName.inner.isRoot() ? packageName + "." + relativeName : relativeName);
        if (multiRoleAdapter == null) {
            return null;
        }
        return (ClassResource) multiRoleAdapter.payload;
    }
// ---- ByteUtils2.java, lines 855-876 ----
    public static final MemberSignature resolveMetadataString(ProtoMessage16 protoMessage16, NameResolver nameResolver, ContextHolder2 typeTableArg, boolean preferField, boolean allowStrings, boolean fieldFlag) {
        nameResolver.getClass();
        ExtensionKey metadataKey = ProtoKeys.metadataKey;
        metadataKey.getClass();
        MetadataExtension extension = (MetadataExtension) ProtoMessages.getExtension(protoMessage16, metadataKey);
        if (extension != null) {
            if (preferField) {
                ProtoRegistry registry = ProtoHelpers.registry;
                FieldSignature signature = ProtoHelpers.resolveField(protoMessage16, nameResolver, typeTableArg, fieldFlag);
                if (signature != null) {
                    return Channel.toSignature(signature);
                }
            } else if (allowStrings && (extension.flags & 2) == 2) {
                SignatureStrings strings = extension.strings;
                strings.getClass();
                String name = nameResolver.getString(strings.nameIndex);
                String value = nameResolver.getString(strings.valueIndex);
                return new MemberSignature(name.concat(value));
            }
        }
        return null;
    }
// ---- ByteUtils2.java, lines 878-880 ----
    public static MemberSignature resolveMetadataStringDefaults(ProtoMessage16 protoMessage16, NameResolver nameResolver, ContextHolder2 typeTable, int mask) {
        return resolveMetadataString(protoMessage16, nameResolver, typeTable, (mask & 8) == 0, (mask & 16) == 0, true);
    }
// ---- ByteUtils2.java, lines 882-896 ----
    public static final Object getWrappedElement(CopyOnWriteArrayList copyOnWriteArrayList, int index, int size) {
        copyOnWriteArrayList.getClass();
        if (size == ZERO) {
            return null;
        }
        int i2 = index % size;
        if (i2 < 0) {
            i2 += size;
        }
        try {
            return copyOnWriteArrayList.get(i2);
        } catch (IndexOutOfBoundsException unused) {
            return null;
        }
    }
// ---- ByteUtils2.java, lines 57-57 ----
    public static final ByteWrapperFour DEFAULT_INSTANCE;
// ---- ByteUtils2.java, static initializer ----
    static {
        DEFAULT_INSTANCE = new ByteWrapperFour((byte) 10);
    }
