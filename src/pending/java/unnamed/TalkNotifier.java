package unnamed;

import android.media.metrics.LogSessionId;
import android.service.controls.Control;
import android.service.controls.actions.BooleanAction;

import com.fenrevo.iotvideo.IPropertySettingListener;
import com.fenrevo.iotvideo.iotvideoplayer.IErrorListener;

/**
 * One class serves several callback interfaces, and kind picks the behaviour. The PlayerContext
 * constructor always sets kind 13 and ignores the context.
 */
public final class TalkNotifier implements ExtractorProvider, ValueListener, CommandHandler, IPropertySettingListener, IErrorListener, ValueConsumer {
    public final byte kind;

    public TalkNotifier(byte b) {
        this.kind = b;
    }

    public TalkNotifier(PlayerContext context) {
        this.kind = 13;
    }

    private final void handleResult(Supplier3 supplier) {
    }

    @Override // unnamed.ValueConsumer
    public final void accept(Object obj) {
        ((Wrapper2) obj).value.getClass();
    }

    @Override // unnamed.ValueListener
    public final Object apply_2(Object obj) {
        Void unused = (Void) obj;
        return Unit2.INSTANCE;
    }

    @Override // unnamed.ExtractorProvider
    public final MediaExtractor[] getExtractors() {
        // kind 3 yields DefaultAction and every other kind yields OptionalAction, in a new array
        // on each call.
        switch (this.kind) {
            case 3:
                return new MediaExtractor[]{new DefaultAction()};
            default:
                return new MediaExtractor[]{new OptionalAction()};
        }
    }

    @Override // unnamed.CommandHandler
    public final void handleSupplier(Supplier3 supplier) {
        // kind 7 ignores the supplier. Any other kind calls get() and then always throws
        // ClassCastException.
        switch (this.kind) {
            case 7:
                return;
            default:
                supplier.get().getClass();
                throw new ClassCastException();
        }
    }

    @Override // com.fenrevo.iotvideo.iotvideoplayer.IErrorListener
    public final void onError(int i) {
        AppLogger logger = AppLogger.INSTANCE;
        logger.setTag("a86");
        logger.log(new Command((byte) 2, i));
    }

    @Override // com.fenrevo.iotvideo.IPropertySettingListener
    public final void onResult(int i, String str) {
        // kind 14 logs the result of a talk start; any other kind logs a stop.
        switch (this.kind) {
            case 14: {
                AppLogger logger = AppLogger.INSTANCE;
                logger.setTag("a86");
                Throwable trace = new Throwable();
                if (logger.isLoggable(LogLevel.INFO)) {
                    logger.write(LogLevel.INFO, Joiner.concatWithInt("[Wyze] Raltara talk start notification result: ", " ", str, i), null, trace);
                }
                return;
            }
            default: {
                AppLogger logger = AppLogger.INSTANCE;
                logger.setTag("a86");
                Throwable trace = new Throwable();
                if (logger.isLoggable(LogLevel.INFO)) {
                    logger.write(LogLevel.INFO, Joiner.concatWithInt("[Wyze] Raltara talk stop notification result: ", " ", str, i), null, trace);
                }
                return;
            }
        }
    }

    public static LogSessionId noneLogSession() {
        return LogSessionId.LOG_SESSION_ID_NONE;
    }

    /**
     * The cast to T is erased, so a checked Throwable passes through without a throws clause. It
     * never returns; the return type lets callers write throw.
     */
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable th) throws T {
        throw (T) th;
    }

    public static Control asControl(Object obj) {
        return (Control) obj;
    }

    public static BooleanAction asBooleanAction(Object obj) {
        return (BooleanAction) obj;
    }

    /**
     * These helpers always throw. Callers still follow them with return, as SchemaFactory does.
     */
    public static void throwClassCast() {
        throw new ClassCastException();
    }

    public static void throwIllegalArgumentCoded(int position, String str) {
        throw new IllegalArgumentException(new StringBuilder(str).append(position).toString());
    }

    public static void throwIllegalStateObject(Object group) {
        throw new IllegalStateException(group.toString());
    }

    /**
     * The exception is caught at once and rethrown unchecked, whether or not TokenReaderException
     * is checked.
     */
    public static void throwMalformedNumber(Object value, JsonTokenReader group, Exception cause) {
        try {
            throw new TokenReaderException(group, "Malformed numeric value (" + value + ")", cause);
        } catch (Throwable th) {
            throw rethrowUnchecked(th);
        }
    }

    public static void throwIllegalStateWithCause(Object group, Object key, Object tag, Throwable cause) {
        // Concatenation never fails on null arguments; each null appears as the text null.
        throw new IllegalStateException("" + group + key + tag, cause);
    }

    public static void throwIllegalStateText(Object group, String prefix) {
        throw new IllegalStateException(new StringBuilder(prefix).append(group).toString());
    }

    public static void throwErrorCode(String prefix, Object group, Object key) {
        throw new CodecFailure(new StringBuilder(prefix).append(group).append(key).toString(), (byte) 3);
    }

    public static void throwIllegalArgumentFormatted(String s, Object group, Object key, Object tag, Object from) {
        throw new IllegalArgumentException(new StringBuilder(s).append(group).append(key).append(tag).append(from).toString());
    }

    public static void throwRuntimeWithCause(String prefix, Object group, Throwable cause) {
        throw new RuntimeException(new StringBuilder(prefix).append(group).toString(), cause);
    }

    /**
     * The caller's builder is changed before the throw.
     */
    public static void throwAppendedState(StringBuilder sb, Object group) {
        sb.append(", ");
        sb.append(group);
        throw new IllegalStateException(sb.toString());
    }

    public static boolean isBooleanAction(Object obj) {
        return obj instanceof BooleanAction;
    }

    public static void throwIllegalStateCoded(int i, String str) {
        throw new IllegalStateException(new StringBuilder(str).append(i).toString());
    }

    public static void throwIllegalArgumentDescribed(Object group, String prefix) {
        throw new IllegalArgumentException(new StringBuilder(prefix).append(group).toString());
    }

    public static void throwIllegalStateNumbered(int position, String str) {
        throw new IllegalStateException(new StringBuilder(str).append(position).toString());
    }

    public static void throwIllegalStatePrefixed(Object group, String prefix) {
        throw new IllegalStateException(new StringBuilder(prefix).append(group).toString());
    }

    public static void throwIllegalStateMessage(Object group, String prefix) {
        throw new IllegalStateException(new StringBuilder(prefix).append(group).toString());
    }
}
