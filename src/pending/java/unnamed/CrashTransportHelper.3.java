// A repeat of CrashTransportHelper (src/main holds the built one, with the fail helpers its callers use): the
// first-commit roles here (Crashlytics report enqueue, DataTransport registrar, insets padding, throw helpers)
// have no caller. Not built.
package unnamed;

import android.adservices.topics.TopicsManager;
import android.media.AudioProfile;
import android.util.Log;
import android.view.View;

import com.google.firebase.datatransport.TransportRegistrar;

import java.io.File;
import java.security.GeneralSecurityException;
import java.util.NoSuchElementException;

/**
 * Serves five callback roles from one class; the kind byte is read only by apply to pick a
 * registrar method.
 */
public final class CrashTransportHelper implements InsetsHandler, ReportContinuation, ErrorCallback2, Mapper2, ScopedCallback {

    /**
     * Preset kinds 12 to 16 all reach the default branch of apply, because only 18 and 19 are
     * matched there.
     */
    public static final CrashTransportHelper KIND_TWELVE = new CrashTransportHelper((byte) 12);
    public static final CrashTransportHelper KIND_THIRTEEN = new CrashTransportHelper((byte) 13);
    public static final CrashTransportHelper KIND_FOURTEEN = new CrashTransportHelper((byte) 14);
    public static final CrashTransportHelper KIND_FIFTEEN = new CrashTransportHelper((byte) 15);
    public static final CrashTransportHelper KIND_SIXTEEN = new CrashTransportHelper((byte) 16);

    public final byte kind;

    public CrashTransportHelper(byte kind) {
        this.kind = kind;
    }

    /**
     * The owner is not stored; kind is fixed at 3, which apply also treats as the default case.
     */
    public CrashTransportHelper(ComponentOwner owner) {
        this.kind = (byte) 3;
    }

    /**
     * An unchecked cast, so a value of any other type throws ClassCastException.
     */
    public static TopicsManager asTopicsManager(Object value) {
        return (TopicsManager) value;
    }

    public static AudioProfile asAudioProfile(Object value) {
        return (AudioProfile) value;
    }

    public static Class topicsManagerClass() {
        return TopicsManager.class;
    }

    public static void throwIllegalArgument() {
        throw new IllegalArgumentException();
    }

    /**
     * The message comes first, then the number: (5, "count=") gives "count=5".
     */
    public static void throwIllegalStateWithNumber(int value, String message) {
        throw new IllegalStateException(message + value);
    }

    public static void throwRuntimeWithValue(Object value, String message) {
        throw new RuntimeException(message + value);
    }

    public static void throwGeneralSecurity(String message) {
        // sneakyThrow always throws, so the outer throw is never reached; it only lets the checked
        // GeneralSecurityException escape undeclared.
        throw CrashTransportHelper.<RuntimeException>sneakyThrow(new GeneralSecurityException(message));
    }

    public static void throwIllegalArgumentWithValues(String message, Object first, Object second) {
        throw new IllegalArgumentException(message + first + second);
    }

    public static void throwRuntimeWithCause(String message, Throwable cause) {
        throw new RuntimeException(message, cause);
    }

    /**
     * Appends to the caller's builder, so that builder holds the full message after the throw.
     */
    public static void throwDetailed(StringBuilder builder, Object value, Throwable cause) {
        builder.append(value);
        throw new DetailedException(builder.toString(), cause, (byte) 8);
    }

    public static void throwIllegalStateEmpty() {
        throw new IllegalStateException();
    }

    /**
     * Adds a closing quote: ("x", "Unknown key '") gives "Unknown key 'x'".
     */
    public static void throwIllegalStateQuoted(Object value, String message) {
        throw new IllegalStateException(message + value + '\'');
    }

    public static void throwNoSuchElement(String message) {
        throw new NoSuchElementException(message);
    }

    public static void throwUnsupportedWithValue(Object value, String message) {
        throw new UnsupportedOperationException(message + value);
    }

    public static void throwUnsupported(String message) {
        throw new UnsupportedOperationException(message);
    }

    @Override
    public Object onCrashReportEnqueued(AsyncResult task) {
        // On success, logs the session id, deletes the report file and returns true; on failure,
        // logs the task's error and returns false.
        if (task.isSuccessful()) {
            CrashReportWithSession report = (CrashReportWithSession) task.getResult();
            Checker logger = Checker.DEFAULT;
            logger.info("Crashlytics report successfully enqueued to DataTransport: " + report.sessionId);
            File file = report.reportFile;
            // A failed delete is only logged as an error; the result stays true because the
            // enqueue itself succeeded.
            if (file.delete()) {
                logger.info("Deleted report file: " + file.getPath());
            } else {
                logger.error("Crashlytics could not delete report file: " + file.getPath(), null);
            }
            return true;
        }
        Log.w("FirebaseCrashlytics", "Crashlytics report could not be enqueued to DataTransport", task.getError());
        return false;
    }

    @Override
    public void onError(Exception exception) {
    }

    @Override
    public Object apply(ComponentLookup container) {
        int i = kind;
        // Kind 18 maps to c, 19 to b, and every other kind to a.
        switch (i) {
            case 18:
                return TransportRegistrar.c(container);
            case 19:
                return TransportRegistrar.b(container);
            default:
                return TransportRegistrar.a(container);
        }
    }

    @Override
    public WindowInsetsCompat2 applyWindowInsets(View view, WindowInsetsCompat2 insets) {
        // Uses the insets returned for mask 519 as the view's padding, replacing any padding set
        // before; the same insets object is returned.
        InsetValues bars = insets.impl.getInsets(519);
        view.setPadding(
            bars.left,
            bars.top,
            bars.right,
            bars.bottom
        );
        return insets;
    }

    // Throws a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Generic erasure turns the cast into a no-op at run time, so a checked exception can be
        // thrown without a throws clause.
        throw (T) thrown;
    }
}
