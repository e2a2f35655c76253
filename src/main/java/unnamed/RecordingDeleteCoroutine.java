/*
 * Runs one of four small suspend bodies chosen by kind. The bodies delete a content URI for a
 * broadcast, clear three ApiResponse values, close a resource during a cancellation, or swap one
 * string for another. Constructors capture the inputs, and create copies them into a fresh
 * instance bound to a new continuation. invoke calls create and then invokeSuspend with Unit as
 * the resume value. Kinds 0 to 2 make invoke return Unit, while kind 3 returns the possibly
 * replaced string. The result field holds a value captured at construction for kinds 0 and 1, and
 * the first argument given to invoke for kinds 2 and 3.
 */
package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.net.Uri;

import java.io.Closeable;
import java.io.Serializable;
import java.util.concurrent.CancellationException;

public final class RecordingDeleteCoroutine extends SuspendLambda implements SuspendFunction2<Object, Object, Object> {
    /**
     * Selects the body: 0, 1 or 2, and any other value for the string replacement.
     */
    public final byte kind;
    public final Object arg0;
    public final Object arg1;
    /**
     * Not final because create assigns it after construction for kinds 2 and 3.
     */
    public Object result;

    public RecordingDeleteCoroutine(Object result, Object arg0, Object arg1, Continuation continuation, byte kind) {
        // Arity 2 matches the two-argument invoke.
        super(2, continuation);
        this.kind = kind;
        this.result = result;
        this.arg0 = arg0;
        this.arg1 = arg1;
    }

    /**
     * Leaves result null; for kinds 2 and 3, create fills it with the invoke argument.
     */
    public RecordingDeleteCoroutine(Object arg0, Serializable arg1, Continuation continuation, byte kind) {
        super(2, continuation);
        this.kind = kind;
        this.arg0 = arg0;
        this.arg1 = arg1;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Each branch casts the first argument to the type its body expects, so a wrong type fails
        // with ClassCastException before any work runs.
        switch (this.kind) {
            case 0:
                ((RecordingDeleteCoroutine) create((Continuation) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
                return Unit.INSTANCE;
            case 1:
                ((RecordingDeleteCoroutine) create((Unit) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
                return Unit.INSTANCE;
            case 2:
                ((RecordingDeleteCoroutine) create((Continuation) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
                return Unit.INSTANCE;
            default:
                // Only this branch passes the body's return value through, so callers get the
                // replaced or original string.
                return ((RecordingDeleteCoroutine) create((String) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
        }
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation2) {
        switch (this.kind) {
            case 0: {
                return new RecordingDeleteCoroutine((ContentResolver) this.result, (Uri) this.arg0, (BroadcastReceiver.PendingResult) this.arg1, continuation2, (byte) 0);
            }
            case 1: {
                return new RecordingDeleteCoroutine((ApiResponse) this.result, (ApiResponse) this.arg0, (ApiResponse) this.arg1, continuation2, (byte) 1);
            }
            case 2: {
                RecordingDeleteCoroutine recordingDeleteCoroutine = new RecordingDeleteCoroutine((Closeable) this.arg0, (CancellationException) this.arg1, continuation2, (byte) 2);
                // Stores the invoke argument so that invokeSuspend can read it from result.
                recordingDeleteCoroutine.result = obj;
                return recordingDeleteCoroutine;
            }
            default: {
                RecordingDeleteCoroutine recordingDeleteCoroutine2 = new RecordingDeleteCoroutine((String) this.arg0, (String) this.arg1, continuation2, (byte) 3);
                recordingDeleteCoroutine2.result = obj;
                return recordingDeleteCoroutine2;
            }
        }
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        Unit unit = Unit.INSTANCE;
        switch (this.kind) {
            case 0: {
                LogLevel logLevel2 = LogLevel.ERROR;
                BroadcastReceiver.PendingResult pendingResult = (BroadcastReceiver.PendingResult) this.arg1;
                Uri uri = (Uri) this.arg0;
                // Resuming with a failed Result rethrows here before any deletion is tried; invoke
                // itself passes Unit, which is not a failure.
                kotlin.ResultKt.throwOnFailure(obj);
                try {
                    ContentResolver contentResolver = (ContentResolver) this.result;
                    // Exactly one deleted row counts as success, and 0 rows or several take the
                    // error branch. The tag is set on the shared Logger2 instance right before
                    // each log call.
                    if (contentResolver.delete(uri, null, null) == 1) {
                        Logger2 logger2 = Logger2.INSTANCE;
                        logger2.setTag("DeleteContentBroadcastReceiver");
                        LogLevel logLevel22 = LogLevel.INFO;
                        // The Throwable is never thrown; it only carries the call-site stack for
                        // the log entry.
                        Throwable trace = new Throwable();
                        if (logger2.isLoggable(logLevel22)) {
                            Logger2.INSTANCE.log(logLevel22, "Recording deleted " + uri, null, trace);
                        }
                    } else {
                        Logger2 logger22 = Logger2.INSTANCE;
                        logger22.setTag("DeleteContentBroadcastReceiver");
                        Throwable trace2 = new Throwable();
                        if (logger22.isLoggable(logLevel2)) {
                            Logger2.INSTANCE.log(logLevel2, "Failed to delete recording " + uri, null, trace2);
                        }
                    }
                } catch (Exception e) {
                    Logger2 logger23 = Logger2.INSTANCE;
                    logger23.setTag("DeleteContentBroadcastReceiver");
                    if (logger23.isLoggable(logLevel2)) {
                        Logger2.INSTANCE.log(logLevel2, "Failed to delete recording " + uri, e, e);
                    }
                } finally {
                    // finish runs on every path, including after the catch, so the pending
                    // broadcast result is always finished.
                    pendingResult.finish();
                }
                return unit;
            }
            case 1:
                // Clears the three responses in the order result, arg0, arg1.
                kotlin.ResultKt.throwOnFailure(obj);
                ((ApiResponse) this.result).value = null;
                ((ApiResponse) this.arg0).value = null;
                ((ApiResponse) this.arg1).value = null;
                return unit;
            case 2:
                Continuation continuation = (Continuation) this.result;
                kotlin.ResultKt.throwOnFailure(obj);
                Closeable closeable = (Closeable) this.arg0;
                // A close failure is captured as a Result failure instead of propagating, so it
                // cannot replace the cancellation.
                try {
                    closeable.close();
                    obj = unit;
                } catch (Throwable th2) {
                    obj = kotlin.ResultKt.createFailure(th2);
                }
                CancellationException cancellation = (CancellationException) this.arg1;
                Throwable closeError = obj instanceof kotlin.Result.Failure ? ((kotlin.Result.Failure) obj).exception : null;
                if (closeError != null) {
                    // The close error is attached as suppressed so it stays visible on the
                    // cancellation. The cancellation is not thrown here, and Unit is returned
                    // either way.
                    cancellation.addSuppressed(closeError);
                }
                return unit;
            default:
                String value = (String) this.result;
                kotlin.ResultKt.throwOnFailure(obj);
                // Uses null-safe equality. With arg0 "a" and arg1 "b", input "a" yields "b" and
                // input "c" yields "c"; two nulls also count as equal.
                return Intrinsics.areEqual(value, (String) this.arg0) ? (String) this.arg1 : value;
        }
    }
}
