// The rest of TalkNotifier: library internals merged into it (media3 extractor factories, log
// session id, device-controls casts, JSON token reader and codec failures, Rx-like handlers);
// not built.
package unnamed;

import android.media.metrics.LogSessionId;
import android.service.controls.Control;
import android.service.controls.actions.BooleanAction;

final class TalkNotifier {
    private final int kind;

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

    public static void throwErrorCode(String prefix, Object group, Object key) {
        throw new CodecFailure(new StringBuilder(prefix).append(group).append(key).toString(), (byte) 3);
    }

    public static boolean isBooleanAction(Object obj) {
        return obj instanceof BooleanAction;
    }

}
