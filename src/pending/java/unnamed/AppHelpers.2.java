// The rest of AppHelpers: library internals merged into it (Guava futures and Preconditions/DoubleUtils,
// kotlinx-coroutines Job helpers, kotlin-reflect ClassId builders, RxJava throwIfFatal, RootTools shell,
// Volley's request queue, WorkManager's NetworkRequest builder, media3's CMCD query stripping); not built.
// Their callers are copies of those libraries, which stay in src/pending; the app uses the real libraries.
package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;

import android.content.Context;
import android.net.NetworkRequest;
import android.net.Uri;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.Future;
import java.util.concurrent.TimeoutException;

public abstract class AppHelpers {

    public static BiometricPromptInfoBuilder requestQueue;
    public static final StaticHandler HANDLER;
    public static final StaticCallback CALLBACK;

    static {
        HANDLER = new StaticHandler((byte) 0);
        CALLBACK = new StaticCallback((byte) 17);
    }

    /**
     * Returns a future that completes with the input's result. Cancelling the returned future does
     * not cancel the input, because cancellation propagation is off. A future that is already done
     * is returned unchanged.
     */
    public static ListenableFuture propagateNonCancellation(ListenableFuture future) {
        future.getClass();
        if (future.isDone()) return future;

        ResultCallback callback = new ResultCallback();
        callback.failureHandler = new FailureHandler();

        ListenableHolder holder = new ListenableHolder(callback);
        callback.holder = holder;

        callback.tag = MessageTypes.class;

        try {
            boolean mayInterrupt = false;
            addCallback(mayInterrupt, future, callback, DirectExecutor.instance());

            callback.tag = "nonCancellationPropagating[" + future + "]";
        } catch (Exception e) {
            // A failure while registering the callback completes the returned holder with that
            // exception instead of throwing to the caller.
            holder.setException(e);
        }
        return holder;
    }

    /**
     * The new path is the input text followed by keyPath's path, placed under keyPath's owner.
     */
    public static final ScopedPath buildAuthHeader(CallExpression input) {
        PackageOwner owner = Owners.defaultOwner;
        ScopedPath keyPath = Owners.keyPath;
        PackageOwner keyOwner = keyPath.owner;
        String inputText = input.asString();
        String pathText = keyPath.path().asString();
        return new ScopedPath(keyOwner, CallExpression.of(inputText.concat(pathText)));
    }

    /**
     * Runs the callback on the executor when the future completes. With propagateCancellation set,
     * cancelling the callback's side also cancels the future.
     */
    public static void addCallback(boolean propagateCancellation, ListenableFuture future, ResultCallback callback, DirectExecutor executor) {
        future.getClass();
        callback.getClass();
        executor.getClass();

        OnEditResultListener listener = new OnEditResultListener(callback, (byte) 12);
        future.addListener(new FutureCallbackRunner(future, listener, (byte) 0), executor);

        if (propagateCancellation) {
            callback.addCancellationListener(new CancelPropagator(future, (byte) 0), DirectExecutor.instance());
        }
    }

    public static final ScopedPath createBinaryPayload(String keyword) {
        PackageOwner owner = Owners.defaultOwner;
        PackageOwner defaultOwner = Owners.dataOwner;
        CallExpression key = CallExpression.of(keyword);
        return new ScopedPath((PackageOwner)defaultOwner, key);
    }

    /**
     * Removes every CMCD query parameter and keeps the other names and all their repeated values.
     * A URI that is opaque or has no CMCD parameter is returned as the same instance.
     */
    public static Uri stripCmcdParams(Uri uri) {
        Uri out = uri;
        if (uri.isHierarchical()) {
            String cmcd = uri.getQueryParameter("CMCD");
            if (cmcd != null) {
                Uri.Builder builder = uri.buildUpon();
                builder.clearQuery();
                Iterator names = uri.getQueryParameterNames().iterator();

                while(names.hasNext()) {
                    String name = (String)names.next();
                    if (!name.equals("CMCD")) {
                        Iterator values = uri.getQueryParameters(name).iterator();

                        while(values.hasNext()) {
                            String value = (String)values.next();
                            builder.appendQueryParameter(name, value);
                        }
                    }
                }

                out = builder.build();
            }
        }

        return out;
    }

    /**
     * Only these error types escape. Every other Throwable returns normally, and the caller
     * decides what to do with it.
     */
    public static void rethrowIfFatal(Throwable t) {
        if (t instanceof VirtualMachineError) throw (VirtualMachineError)t;
        if (t instanceof ThreadDeath) throw (ThreadDeath)t;
        if (t instanceof LinkageError) throw (LinkageError)t;
    }

    /**
     * The chained future is registered as a listener, so it runs on the executor once the input
     * completes.
     */
    public static ChainedFuture attachCallback(ListenableFuture input, AsyncFunction function, Executor executor) {
        ChainedFuture chained = new ChainedFuture(function, input);
        input.addListener((Runnable) chained, executor);
        return chained;
    }

    public static BaseSubscriber newEmptyState() {
        return new BaseSubscriber(null);
    }

    /**
     * Builds a key under the default owner by prefixing "U" to the input's path, so "abc" becomes
     * "Uabc".
     */
    public static final ScopedPath toUserKey(ScopedPath input) {
        PackageOwner owner = Owners.defaultOwner;
        PackageOwner defaultOwnerObj = Owners.defaultOwner;
        String path = "U".concat(input.path().asString());
        return new ScopedPath(defaultOwnerObj, CallExpression.of(path));
    }

    /**
     * Lazily creates one shared instance. It holds the application context when one exists, so a
     * passed Activity is not retained. synchronized stops two threads from creating two instances.
     */
    public static synchronized BiometricPromptInfoBuilder getRequestQueue(Context context) {
        BiometricPromptInfoBuilder builder = requestQueue;
        Context applicationContext;
        if (builder == null) {
            RequestQueueConfig config = new RequestQueueConfig((applicationContext = context.getApplicationContext()) != null ? applicationContext : context);
            builder = requestQueue = new BiometricPromptInfoBuilder(config);
        }

        return builder;
    }

    public static final ScopedPath createHmacKey(String input) {
        PackageOwner owner = Owners.defaultOwner;
        PackageOwner defaultOwnerObj = Owners.headerOwner;
        CallExpression key = CallExpression.of(input);
        return new ScopedPath(defaultOwnerObj, key);
    }

    public static final ScopedPath createKeyFromString(String str) {
        PackageOwner owner = Owners.defaultOwner;
        PackageOwner defaultOwner = Owners.defaultOwner;
        CallExpression callKey = CallExpression.of(str);
        return new ScopedPath(defaultOwner, callKey);
    }

    /**
     * Returns the 53-bit significand as a long. Normal values get the implicit leading bit 2^52
     * added, so 1.0 gives 4503599627370496. Subnormals and zero have exponent -1023 and are
     * shifted left by one instead.
     */
    public static long doubleToMantissaBits(double value) {
        Preconditions2.checkArgument("not a normal value", isNormalValue(value));
        int exponent = Math.getExponent(value);
        long bits = Double.doubleToRawLongBits(value);
        long mantissa = bits & 4503599627370495L;
        if (exponent == -1023) {
            return mantissa << 1;
        }
        return mantissa | 4503599627370496L;
    }

    /**
     * Does nothing when the context holds no job.
     */
    public static final void cancelJob(CoroutineContext input, CancellationException cause) {
        Child childJob = (Child) input.get(AppHelper.cryptoHandler);
        if (childJob != null) {
            childJob.cancel(cause);
        }
    }

    /**
     * Valid indices are 0 <= index < size. A negative size goes to Preconditions.reportError
     * instead of throwing IndexOutOfBoundsException.
     */
    public static void checkIndex(int index, int size) {
        if (index < 0 || index >= size) {
            String message;
            if (index < 0) {
                message = CameraUtil.formatMessage("%s (%s) must not be negative", new Object[]{"index", index});
            } else {
                if (size < 0) {
                    int capacity = String.valueOf(size).length() + 15;
                    Preconditions.reportError(Util.appendWithInt(size, "negative size: ", new StringBuilder(capacity)));
                    return;
                }

                message = CameraUtil.formatMessage("%s (%s) must be less than size (%s)", new Object[]{"index", index, size});
            }

            throw new IndexOutOfBoundsException(message);
        }

    }

    public static final ScopedPath createAltKey(String keyword) {
        PackageOwner packageOwner = Owners.defaultOwner;
        PackageOwner cacheOwner = Owners.cacheOwner;
        CallExpression key = CallExpression.of(keyword);
        return new ScopedPath((PackageOwner) cacheOwner, key);
    }

    /**
     * Math.getExponent returns 1024 only for NaN and infinities, so this accepts every finite
     * value, including zero and subnormals.
     */
    public static boolean isNormalValue(double value) {
        int exp = Math.getExponent(value);
        return exp <= 1023;
    }

    /**
     * Blocks until the command finishes. It waits at most 2 s per round, so a missed notify costs
     * no more than one round. Interrupts are printed and the wait goes on.
     */
    public static void waitForCommand(Shell shell, Command command) {
        while (!command.finished) {
            ArrayList commands = shell.commands;
            logDebug("Command is in position " + commands.indexOf(command) + " currently executing command at position "
                    + shell.currentIndex + " and the number of commands is " + commands.size());
            logDebug("Processed " + command.processedCount + " of " + command.totalCount + " output from command.");

            synchronized (command) {
                try {
                    // Checking finished again under the lock avoids waiting a full 2 s when the
                    // command completed between the loop test and the lock.
                    if (!command.finished) {
                        command.wait(2000L);
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

            // A command not yet started in a shell that is not reading may never run. A stack
            // trace is printed on each round to show the waiting caller.
            if (!command.started && !command.finished) {
                boolean executing = shell.executing;
                boolean reading = shell.reading;
                if (!executing) {
                    if (!reading) {
                        logDebug("Waiting for a command to be executed in a shell that is not executing and not reading! \n\n Command: "
                                .concat(command.getCommand()));
                        Exception trace = new Exception();
                        trace.setStackTrace(Thread.currentThread().getStackTrace());
                        trace.printStackTrace();
                        continue;
                    }
                } else if (!reading) {
                    logDebug("Waiting for a command to be executed in a shell that is executing but not reading! \n\n Command: "
                            .concat(command.getCommand()));
                    Exception trace = new Exception();
                    trace.setStackTrace(Thread.currentThread().getStackTrace());
                    trace.printStackTrace();
                    continue;
                }

                logDebug("Waiting for a command to be executed in a shell that is not reading! \n\n Command: "
                        .concat(command.getCommand()));
                Exception trace = new Exception();
                trace.setStackTrace(Thread.currentThread().getStackTrace());
                trace.printStackTrace();
            }
        }

    }

    /**
     * Valid ranges satisfy 0 <= from <= to <= size. The message names the first bound that fails.
     * For example, from 2, to 1, size 5 reports that end index 1 is less than start index 2.
     */
    public static void checkFromToIndex(int fromIndex, int toIndex, int size) {
        if (fromIndex < 0 || toIndex < fromIndex || toIndex > size) {
            String msg = null;
            if (fromIndex >= 0 && fromIndex <= size) {
                if (toIndex >= 0 && toIndex <= size) {
                    msg = CameraUtil.formatMessage("end index (%s) must not be less than start index (%s)", new Object[]{
                        toIndex,
                        fromIndex
                    });
                } else {
                    msg = outOfBoundsMessage(toIndex, size, "end index");
                }
                throw new IndexOutOfBoundsException(msg);
            }
            throw new IndexOutOfBoundsException(outOfBoundsMessage(fromIndex, size, "start index"));
        }
    }

    /**
     * Capabilities the platform rejects are logged and skipped instead of failing the whole
     * request.
     */
    public static NetworkSpec buildNetworkRequest(int[] capabilities, int[] transports) {
        NetworkRequest.Builder builder = new NetworkRequest.Builder();

        for (int capability : capabilities) {
            try {
                builder.addCapability(capability);
            } catch (IllegalArgumentException e) {
                Logger3.getInstance().log(NetworkSpec.TAG, ProtocolUtils.concatIntPair(capability, "Ignoring adding capability '", "'"), (Throwable)e);
            }
        }

        int[] defaultCapabilities = CoreUtils.supportedVersionCodes;

        // The first three entries of CoreUtils.supportedVersionCodes are removed from the builder
        // unless the caller asked for them, so the request has only the requested capabilities.
        // The array must hold at least three entries.
        for (int i = 0; i < 3; ++i) {
            int capability = defaultCapabilities[i];
            if (!ByteArrays.contains(capability, capabilities)) {
                try {
                    builder.removeCapability(capability);
                } catch (IllegalArgumentException e) {
                    Logger3.getInstance().log(NetworkSpec.TAG, ProtocolUtils.concatIntPair(capability, "Ignoring removing default capability '", "'"), (Throwable)e);
                }
            }
        }

        // Transport types are not guarded. An invalid one throws to the caller.
        for (int transport : transports) {
            builder.addTransportType(transport);
        }

        NetworkRequest request = builder.build();
        return new NetworkSpec(Objects.requireNonNull(request));
    }

    /**
     * Returns null after reporting a negative size. Callers that pass this message on get a null
     * message in that case.
     */
    public static String outOfBoundsMessage(int index, int size, String desc) {
        String message;
        if (index < 0) {
            message = CameraUtil.formatMessage("%s (%s) must not be negative", new Object[]{desc, index});
        } else {
            if (size < 0) {
                int capacity = String.valueOf(size).length() + 15;
                message = Util.appendWithInt(size, "negative size: ", new StringBuilder(capacity));
                Preconditions.reportError(message);
                return null;
            }

            message = CameraUtil.formatMessage("%s (%s) must not be greater than size (%s)", new Object[]{desc, index, size});
        }

        return message;
    }

    /**
     * Throws the job's cancellation exception when the context holds an inactive job. A context
     * without a job passes.
     */
    public static final void ensureJobActive(CoroutineContext input) {
        Child childJob = (Child) input.get(AppHelper.cryptoHandler);
        if (childJob != null) {
            if (!childJob.isActive()) {
                throw childJob.getCancellationException();
            }
        }
    }

    /**
     * Asserts completion first, so the get below is only reached for a finished future.
     */
    public static Object getDoneResult(ListenableFuture input) throws ExecutionException {
        boolean isDone = input.isDone();
        String message = "Future was expected to be done, " + input;
        Assertions.checkState(message, isDone);
        return getUninterruptibly(input);
    }

    /**
     * Returns null only if ContextErrors.fail returns instead of throwing.
     */
    public static final Child getJob(CoroutineContext input) {
        Child childJob = (Child) input.get(AppHelper.cryptoHandler);
        if (childJob != null) {
            return childJob;
        }
        ContextErrors.fail(input, "Current context doesn't contain Job in it: ");
        return null;
    }

    /**
     * A root request gets a shell from Shell.withCode(0). Otherwise one shared /system/bin/sh
     * shell is created on first use and reused, and a ShellException while starting it becomes an
     * IOException without a message.
     */
    public static Shell getShell(boolean root) throws IOException, TimeoutException, ShellException {
        if (root) {
            return Shell.withCode(0);
        }
        try {
            // the Shell constructor throws this without declaring it
            if (false) {
                throw (ShellException) null;
            }
            if (Shell.sharedShell == null) {
                logShell("Starting Shell!");
                Shell.sharedShell = new Shell("/system/bin/sh", 1, 0);
            } else {
                logShell("Using Existing Shell!");
            }
            return Shell.sharedShell;
        } catch (ShellException e) {
            throw new IOException();
        }
    }

    /**
     * Blocks until the future completes and ignores interrupts while waiting. The interrupt flag
     * is restored before returning or throwing, so callers further up still see it.
     */
    public static Object getUninterruptibly(Future input) throws ExecutionException {
        boolean interrupted = false;
        while (true) {
            try {
                Object result = input.get();
                if (interrupted) {
                    Thread.currentThread().interrupt();
                }
                return result;
            } catch (InterruptedException ignore) {
                interrupted = true;
            } catch (Throwable t) {
                if (interrupted) {
                    Thread.currentThread().interrupt();
                }
                throw t;
            }
        }
    }

    /**
     * Null maps to the shared NULL_VALUE, so null wrappers can be compared by identity.
     */
    public static NullableValue wrapNullable(Object value) {
        if (value == null) {
            return NullableValue.NULL_VALUE;
        }
        return new NullableValue(value, (byte) 0);
    }

    public static final void invertMap(LinkedHashMap input) {
        Iterable entries = input.entrySet();
        int capacity = MapUtils.mapCapacity(CollectionUtils2.collectionSizeOrDefault(entries, 10));
        int initialCapacity = capacity < 16 ? 16 : capacity;
        Map inverted = new LinkedHashMap<>(initialCapacity);
        for (Map.Entry entry : (Iterable<Map.Entry>) entries) {
            Object key = entry.getKey();
            inverted.put(entry.getValue(), key);
        }
        input.clear();
        input.putAll(inverted);
    }

    public static DisposableHandle invokeOnCompletion(Child job, boolean onCancelling, CompletionHandler handler) {
        if (job instanceof Continuation) {
            return ((Continuation) job).attachHandler(onCancelling, handler);
        }

        return job.invokeOnCompletion(handler.toHandler(), onCancelling,
        new FunctionReference2(1, handler, CompletionHandler.class, "invoke", "invoke(Ljava/lang/Throwable;)V", 0, (byte) 8)
        );
    }

    public static void logDebug(String message) {
        message.equals("");
    }

    public static void logShell(String message) {
        if (message != null) {
            message.equals("");
        }
    }

    public abstract Object execute(ActivityToken token) throws ProcessException, StreamException, TimeoutFailure;
}
