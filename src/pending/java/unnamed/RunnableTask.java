/*
 * Packs many unrelated small jobs into one Runnable. A byte kind picks the branch that run
 * executes, and two untyped object slots hold that branch's inputs. Most branches cast the slots
 * to the types they expect and pass them to one call, such as completing a future, starting view
 * animations, settling a debounced value, scheduling work, handling a connection or sign-in
 * result, or queueing a content fetch. Kinds 14 and 28 hand off to private helpers that take locks
 * and keep connection state. A kind paired with slots of the wrong types fails only when run
 * executes, with a ClassCastException.
 */
package unnamed;

import androidx.recyclerview.widget.RecyclerView;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;
import android.os.RemoteException;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewPropertyAnimator;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.internal.zaaf;
import com.google.android.gms.signin.internal.zak;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

public final class RunnableTask implements Runnable {
    /**
     * Branch selector read by run and toString. Kinds 0 to 28 each have their own case, and every
     * other value, including negative bytes, falls to the content-fetch default.
     */
    public final byte kind;
    /**
     * The chosen branch's two inputs. Their types and roles change from kind to kind, so each case
     * casts them itself.
     */
    public final Object second, first;

    /**
     * Stores instance in second and data in first, which is the reverse of the argument order the
     * three-argument constructor uses.
     */
    public RunnableTask(byte param, Object instance, Object data, boolean unused) {
        this.kind = param;
        this.first = data;
        this.second = instance;
    }

    @Override
    public final String toString() {
        // Only kind 0 has its own text: it links a new entry holding the completion setter onto
        // the helper's tail and renders the helper. Every other kind uses Object.toString.
        switch (kind) {
            case 0:
                final MultiRoleHelper helper = new MultiRoleHelper(RunnableTask.class.getSimpleName(), (byte) 29);
                CompletionSetter completionSetter = (CompletionSetter) second;
                ValueEntry entry = new ValueEntry();
                ((ValueEntry) helper.tail).next = entry;
                helper.tail = entry;
                entry.value = completionSetter;
                return helper.toString();
            default:
                return super.toString();
        }
    }

    /**
     * Fixes kind 7, so run later calls ViewBoundsHelper.applyBounds with rect and the view.
     */
    public RunnableTask(ViewBoundsHelper util, View viewToHighlight, Rect rect) {
        kind = 7;
        first = viewToHighlight;
        second = rect;
    }

    /**
     * Kind 14 helper. It reads the work entry for the id in first under the worker's lock and
     * releases that lock before it takes the task's lock, so the two locks are never held
     * together.
     */
    private final void refreshRequest() {
        String str = (String) first;
        JobWorker worker = ((WorkTask) second).owner.worker;
        WorkInfo workInfo;
        synchronized (worker.lock) {
            WorkSpec workSpec = worker.findWork(str);
            workInfo = workSpec != null ? workSpec.info : null;
        }

        // Finished work, and ids that have no entry, are left alone. Otherwise the info and its
        // constraint-tracking task are stored under the same key, inside one lock, so that both
        // maps stay in step.
        if (workInfo != null && !Intrinsics.isEqual(WorkState.FINISHED, workInfo.state)) {
            synchronized (((WorkTask) second).lock) {
                WorkInfoKey key = CameraUtils2.toKey(workInfo);
                ((WorkTask) second).workSpecs.put(key, workInfo);
                WorkTask task = (WorkTask) second;
                ErrorLoggingTask startTracking = ConstraintsTracking.startTracking(task.context, workInfo, (AbstractDispatcher) ((MultiRoleHolder) task.holder).secondary, task);
                WorkInfoKey key2 = CameraUtils2.toKey(workInfo);
                ((WorkTask) second).loggingTasks.put(key2, startTracking);
            }
        }
    }

    /**
     * Kind 28 helper. It handles three states: not bound and not binding, binding in progress, or
     * already bound.
     */
    private final void bindServiceConnection() {
        final HdmiState state = (HdmiState) first;
        final Runnable runnable = (Runnable) second;

        // With no service and no bind in progress, the runnable is queued before bindService is
        // called, so the connection handler can find it once the service connects.
        if ((IInterface) state.service == null && !state.connecting) {
            // Log level 4 is Log.INFO.
            if (Log.isLoggable("ServiceConnMgrImpl", 4)) {
                Log.i("ServiceConnMgrImpl", "Initiate binding to the service.");
            }
            synchronized ((ArrayList) state.pendingTasks) {
                ((ArrayList) state.pendingTasks).add(runnable);
            }
            ServiceConnectionHandler2 connectionHandler = new ServiceConnectionHandler2(state, (byte) 2);
            state.connection = connectionHandler;
            state.connecting = true;
            // The flags 65 are BIND_AUTO_CREATE (1) plus BIND_IMPORTANT (64).
            if (!((Context) state.context).bindService((Intent) state.bindIntent, connectionHandler, 65)) {
                if (Log.isLoggable("ServiceConnMgrImpl", 4)) {
                    Log.i("ServiceConnMgrImpl", "Failed to bind to the service.");
                }
                // When bindService returns false, the flag is reset so that a later call can try
                // again, and the queued runnables are dropped without being run.
                state.connecting = false;
                synchronized ((ArrayList) state.pendingTasks) {
                    ((ArrayList) state.pendingTasks).clear();
                }
            }
        } else if (state.connecting) {
            if (Log.isLoggable("ServiceConnMgrImpl", 4)) {
                Log.i("ServiceConnMgrImpl", "Waiting to bind to the service.");
            }
            synchronized ((ArrayList) state.pendingTasks) {
                ((ArrayList) state.pendingTasks).add(runnable);
            }
        } else {
            // Once the service is bound, the runnable runs at once on the calling thread.
            runnable.run();
        }
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                CompletionSetter completionSetter = (CompletionSetter) second;
                ListenableFuture future = (ListenableFuture) first;
                // A FailedFuture that holds an exception hands that exception over directly,
                // without calling the uninterruptible get.
                if (future instanceof FailedFuture) {
                    Throwable cause = ((FailedFuture) future).getException();
                    if (cause != null) {
                        completionSetter.setException(cause);
                        return;
                    }
                }
                Object outcome;
                try {
                    outcome = ArgChecks.getUninterruptibly(future);
                } catch (ExecutionException e) {
                    completionSetter.setException(e.getCause());
                    return;
                } catch (Throwable t) {
                    completionSetter.setException(t);
                    return;
                }
                completionSetter.setResult(outcome);
                return;
            case 1:
                FadeOwner owner = (FadeOwner) second;
                // The flag is set before the animation starts. FadeListener receives this task so
                // that it can react when the fade ends.
                owner.animating = true;
                // The view fades to alpha 0 over the platform's medium animation time, given in
                // milliseconds.
                int duration = owner.getResources().getInteger(android.R.integer.config_mediumAnimTime);
                ((View) first).animate().setDuration(duration).alpha(0.0F).setListener(new FadeListener(this)).start();
                return;
            case 2:
                BiometricPromptHelper helper = (BiometricPromptHelper) first;
                Typeface typeface = (Typeface) second;
                FontCallback callback = (FontCallback) helper.callback;
                // The typeface is dropped when no callback is set.
                if (callback != null) {
                    callback.onFontRetrieved(typeface);
                }
                return;
            case 3:
                ((StreamOwner) first).dispatcher.submit((StreamRequest) second);
                return;
            case 4:
                ((StreamOwner) first).dispatcher.submitRecord((CameraRecord) second);
                return;
            case 5:
                ((BundleOwner) second).receiver.deliver((Bundle) first);
                return;
            case 6:
                ItemAnimator animator = (ItemAnimator) second;
                ArrayList batch = (ArrayList) first;
                // Each change animates two views. The old view slides by the change's offset and
                // fades out, and the new view slides back to zero translation and fades in. For
                // example, fromX 10 and toX 40 move the old view 30 pixels to the right.
                for (ItemChangeInfo info : (ArrayList<ItemChangeInfo>) batch) {
                    ArrayList animations = animator.pendingAnimations;
                    long changeDuration = animator.changeDuration;
                    RecyclerView.ViewHolder oldHolder = info.oldHolder;
                    View view;
                    if (oldHolder == null) {
                        view = null;
                    } else {
                        view = oldHolder.itemView;
                    }
                    RecyclerView.ViewHolder newHolder = info.newHolder;
                    View newView;
                    if (newHolder != null) {
                        newView = newHolder.itemView;
                    } else {
                        newView = null;
                    }
                    if (view != null) {
                        ViewPropertyAnimator oldAnimation = view.animate().setDuration(changeDuration);
                        // Each holder is added to pendingAnimations before its animation starts,
                        // so the animator can track it until ChangeAnimationListener runs. Byte 0
                        // marks the old view and byte 1 marks the new view.
                        animations.add(info.oldHolder);
                        oldAnimation.translationX(info.toX - info.fromX);
                        oldAnimation.translationY(info.toY - info.fromY);
                        oldAnimation.alpha(0.0F).setListener(new ChangeAnimationListener(animator, info, oldAnimation, view, (byte) 0)).start();
                    }
                    if (newView != null) {
                        ViewPropertyAnimator newAnimation = newView.animate();
                        animations.add(info.newHolder);
                        newAnimation.translationX(0.0F).translationY(0.0F).setDuration(changeDuration).alpha(1.0F)
                                .setListener(new ChangeAnimationListener(animator, info, newAnimation, newView, (byte) 1)).start();
                    }
                }
                // Once every change in the batch has started, the batch is emptied and taken out
                // of the animator's list of batches.
                batch.clear();
                animator.batches.remove(batch);
                return;
            case 7:
                ViewBoundsHelper.applyBounds((Rect) second, (View) first);
                return;
            case 8:
                WorkInfo workInfo = (WorkInfo) first;
                Logger3.getInstance().debug(DelayedWorkTracker.TAG, "Scheduling work " + workInfo.id);
                Scheduler scheduler2 = ((DelayedWorkTracker) second).scheduler;
                scheduler2.schedule(workInfo);
                return;
            case 9:
                // Settles one debounced value. A token that is cancelled or no longer pending only
                // clears itself if it is current, then flushes. The pending token delivers its
                // value unless the debouncer is paused. On every path the token's state ends at 3.
                DebounceToken token = (DebounceToken) second;
                Object value = first;
                boolean cancelled = token.cancelled.get();
                Debouncer debounceManager = token.debouncer;
                if (cancelled) {
                    if (debounceManager.current == token) {
                        SystemClock.uptimeMillis();
                        debounceManager.current = null;
                        debounceManager.flush();
                    }
                } else if (debounceManager.pending != token) {
                    if (debounceManager.current == token) {
                        SystemClock.uptimeMillis();
                        debounceManager.current = null;
                        debounceManager.flush();
                    }
                } else if (!debounceManager.paused) {
                    SystemClock.uptimeMillis();
                    // Pending is cleared before the callback runs. The callback is picked by
                    // thread: onMainThread when running on the main looper, onWorker otherwise.
                    debounceManager.pending = null;
                    ValueListener callback2 = debounceManager.callback;
                    if (callback2 != null) {
                        if (Looper.myLooper() == Looper.getMainLooper()) {
                            callback2.onMainThread(value);
                        } else {
                            callback2.onWorker(value);
                        }
                    }
                }
                token.state = 3;
                return;
            case 10:
                ((SubscribingPublisher) second).subscriber.subscribe((ObserverSlot) first);
                return;
            case 11:
                ((FrameCallback) second).resumeWith((ExecutorScheduler) first);
                return;
            case 12:
                // The finally block releases the releaser under its lock even when the wrapped
                // runnable throws. The exception then continues to the caller after the release.
                try {
                    ((Runnable) second).run();
                    return;
                } finally {
                    Releaser releaser = (Releaser) first;
                    synchronized (releaser.lock) {
                        releaser.release();
                    }
                }
            case 13:
                ((SingleObserver) ((TaggedHolder) second).value).onSuccess(first);
                return;
            case 14:
                refreshRequest();
                return;
            case 15:
                FrameCallback setter = (FrameCallback) second;
                Future future2 = (ListenableFuture) first;
                // A cancelled future cancels the setter instead of being read.
                if (future2.isCancelled()) {
                    setter.cancel(null);
                    return;
                }
                try {
                    setter.complete(FutureHelper.getDone(future2));
                    return;
                } catch (ExecutionException e) {
                    // getClass throws NullPointerException if the exception has no cause.
                    // Otherwise the cause is wrapped in Failure and used as the completion value.
                    // Only ExecutionException is caught here.
                    Throwable cause = e.getCause();
                    cause.getClass();
                    setter.complete(new Failure(cause));
                    return;
                }
            case 16:
                try {
                    // Tasks run in list order on this thread. The executor's shutdown state is
                    // checked before each task, and the remaining tasks are skipped once it is
                    // shut down.
                    for (Runnable task : (List<Runnable>) first) {
                        if (!((ExecutorService) ((MultiRoleHolder) second).quinary).isShutdown()) {
                            task.run();
                        } else {
                            return;
                        }
                    }
                    return;
                } catch (Throwable t) {
                    t.printStackTrace();
                    return;
                }
            case 17:
                IntentDispatcher controller = (IntentDispatcher) first;
                Intent intent = (Intent) second;
                controller.bridge.dispatch(intent);
                return;
            case 18:
                SenderHolder holder = (SenderHolder) first;
                MessageEnvelope message = (MessageEnvelope) second;
                Sender sender = holder.sender;
                String str = (String) message.tag;
                sender.send(message.payload, str, message.extra);
                return;
            case 19:
                ConnectionResult result = (ConnectionResult) first;
                ConnectionNotifier notifier = (ConnectionNotifier) second;
                ApiClientState manager = (ApiClientState) notifier.manager;
                ServiceClient client = (ServiceClient) notifier.client;
                // A result for a key that no longer has a client record is ignored.
                ClientRecord record = (ClientRecord) manager.clients.get((ClientKey) notifier.key);
                if (record != null) {
                    if (result.isSuccess()) {
                        // The connected flag is set before the branches below are chosen, so the
                        // else-if branch sees it as true.
                        notifier.connected = true;
                        if (!client.isConnected()) {
                            try {
                                // isConnected is read again here. Because the enclosing branch
                                // found the client not connected, this normally gives the empty
                                // scope set.
                                Set set = client.isConnected() ? client.scopes : Collections.EMPTY_SET;
                                ((ServiceBroker) client).getService(null, set);
                            } catch (SecurityException e) {
                                Log.e("GoogleApiManager", "Failed to get service from broker. ", e);
                                client.reportError("Failed to get service from broker.");
                                // A refused broker call fails the record with a new
                                // ConnectionResult of code 10.
                                record.fail(new ConnectionResult(10, null, null), null);
                            }
                        } else if (notifier.connected) {
                            // A client that is already connected asks for the service only when an
                            // account accessor was stored earlier, for example by the sign-in
                            // branch.
                            AccountAccessor accessor = (AccountAccessor) notifier.accountAccessor;
                            if (accessor != null) {
                                Set set = (Set) notifier.scopes;
                                ((ServiceBroker) client).getService(accessor, set);
                            }
                        }
                    } else {
                        record.fail(result, null);
                    }
                }
                return;
            case 20:
                SignInHolder signInHolder = (SignInHolder) second;
                zak response = (zak) first;
                // The sign-in response holds two results: the sign-in result and, inside the
                // account response, the account resolution result. Both must succeed before an
                // accessor is built. Every path calls completer.finish exactly once.
                ConnectionResult connResult = response.Y;
                if (connResult.isSuccess()) {
                    zaaf accountResponse = response.Z;
                    MediaUtils2.checkNotNull(accountResponse);
                    ConnectionResult accountResult = accountResponse.Z;
                    if (!accountResult.isSuccess()) {
                        Log.wtf("SignInCoordinator", "Sign-in succeeded with resolve account failure: ".concat(String.valueOf(accountResult)), new Exception());
                        signInHolder.notifier.reportFailure(accountResult);
                        signInHolder.completer.finish();
                        return;
                    }
                    ConnectionNotifier mgr = signInHolder.notifier;
                    IBinder iBinder = accountResponse.Y;
                    AccountAccessor accessor;
                    if (iBinder == null) {
                        accessor = null;
                    } else {
                        int stubCode = AccountConstants.code;
                        // A binder from the same process gives back its local interface. Otherwise
                        // a proxy is built over the binder with the same descriptor.
                        IInterface localInterface = iBinder.queryLocalInterface("com.google.android.gms.common.internal.IAccountAccessor");
                        if (localInterface instanceof AccountAccessor) {
                            accessor = (AccountAccessor) localInterface;
                        } else {
                            accessor = new RemoteProxy(iBinder, "com.google.android.gms.common.internal.IAccountAccessor", (byte) 4);
                        }
                    }
                    Set currentScopes = signInHolder.scopes;
                    mgr.getClass();
                    // A missing accessor or missing scope set is reported as a ConnectionResult
                    // with code 4.
                    if (accessor == null || currentScopes == null) {
                        Log.wtf("GoogleApiManager", "Received null response from onSignInSuccess", new Exception());
                        mgr.reportFailure(new ConnectionResult(4, null, null));
                    } else {
                        // The accessor and scopes are stored first, so a connection that arrives
                        // later can use them. The service is asked for now only if the notifier is
                        // already connected.
                        mgr.accountAccessor = accessor;
                        mgr.scopes = currentScopes;
                        if (mgr.connected) {
                            ServiceClient client2 = (ServiceClient) mgr.client;
                            ServiceBroker serviceBroker3 = (ServiceBroker) client2;
                            serviceBroker3.getService(accessor, currentScopes);
                        }
                    }
                } else {
                    signInHolder.notifier.reportFailure(connResult);
                }
                signInHolder.completer.finish();
                return;
            case 21:
                AdLoader loader = (AdLoader) first;
                AdRequest request = (AdRequest) second;
                // A RemoteException while the request is being built or delivered is logged, and
                // the load is dropped.
                try {
                    loader.listener.deliver(Job.buildRequest(loader.context, request));
                    return;
                } catch (RemoteException e) {
                    AdLog.error("Failed to load ad.", e);
                    return;
                }
            case 22:
                ClientHolder holder2 = (ClientHolder) first;
                String str2 = (String) second;
                ((HsdpClient) holder2.client).cache.remove(str2);
                return;
            case 23:
                AbstractAction action = (AbstractAction) first;
                EventPayload payload = (EventPayload) second;
                String TAG1 = CommonConstants.TAG;
                Session session = (Session) action.owner;
                session.getClass();
                EventMessage callback4 = new EventMessage(payload);
                MusicManager musicManager2 = session.component;
                // The event is queued under code 25, and the queue is flushed at once so that
                // listeners get it now.
                musicManager2.listeners.enqueue(25, callback4);
                musicManager2.listeners.flush();
                return;
            case 24:
                AbstractAction action2 = (AbstractAction) first;
                EventRecord record2 = (EventRecord) second;
                action2.getClass();
                String TAG2 = CommonConstants.TAG;
                Session session2 = (Session) action2.owner;
                MusicManager musicManager3 = session2.component;
                musicManager3.eventBus.post(record2);
                return;
            case 25:
                ServiceCompat service2 = (ServiceCompat) first;
                service2.prepare();
                // If the availability check passes, this task registers itself with the host and
                // stops. Otherwise the scheduled task runs directly.
                if (TapoStreamUtils.isAvailable()) {
                    ListenerHost host2 = service2.getHost();
                    host2.register(this);
                    return;
                }
                ScheduledTask2 scheduledTask2 = (ScheduledTask2) second;
                // The scheduled state is read before scheduledAt is reset to 0, so a task that was
                // scheduled still executes once after the reset.
                boolean scheduled = scheduledTask2.isScheduled();
                scheduledTask2.scheduledAt = 0L;
                if (scheduled) {
                    scheduledTask2.execute();
                    return;
                }
                return;
            case 26:
                try {
                    ((QueueHolder) second).queue.put((NetworkRequest2) first);
                    return;
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    return;
                }
            case 27:
                ((WebViewWrapper) ((ScriptHolder) first).wrapper).webView.evaluateJavascript((String) second, null);
                return;
            case 28:
                bindServiceConnection();
                return;
            default:
                // Default branch: fetches content for a view. A fetch is skipped when the view is
                // already tagged with this task's tag key, and otherwise queued according to the
                // result of task.resolve.
                ContentFetchTask task = (ContentFetchTask) second;
                View adView = (View) first;
                try {
                    FetchRequest fetch = new FetchRequest(task.sourceUrl, task.userAgent, task.cookies, task.referer, task.timeout, task.retryCount, task.headers, task.flags);
                    ObserverWithFlag obs = ServiceConstants.INSTANCE.observer;
                    Context adContext = null;
                    // The context is read under the observer's lock. With no context, or an empty
                    // tag key, the tag check is skipped.
                    synchronized (obs.lock) {
                        ContextHolder holder3 = (ContextHolder) obs.holder;
                        if (holder3 != null) {
                            adContext = holder3.context;
                        }
                    }
                    if (adContext != null) {
                        String adTag = task.tagKey;
                        if (!TextUtils.isEmpty(adTag)) {
                            Resources resources = adContext.getResources();
                            BoolFlag flag = ExperimentFlags.TAG_FLAG;
                            // The tag's resource id is looked up by the name stored for TAG_FLAG,
                            // in the context's own package.
                            int tagId = resources.getIdentifier((String) AdSettings.holder.store.get(flag), "id", adContext.getPackageName());
                            Object oTag = adView.getTag(tagId);
                            String actualTag = (String) oTag;
                            if (actualTag != null && actualTag.equals(adTag)) {
                                return;
                            }
                        }
                    }
                    AdpcmEncoder res = task.resolve(adView, fetch);
                    fetch.prepare();
                    // When primary and secondary are both 0, nothing is queued.
                    if (res.primary != 0 || res.secondary != 0) {
                        // When secondary is 0 and primary is not, the fetch is queued only if it
                        // has retries and the token's queue does not already contain it. A nonzero
                        // secondary queues the fetch at once.
                        if (res.secondary == 0) {
                            if (fetch.retries == 0) {
                                return;
                            }
                            ActivityToken token2 = task.token;
                            synchronized (token2.lock) {
                                LinkedList queue = (LinkedList) token2.queue;
                                if (queue.contains(fetch)) {
                                    return;
                                }
                            }
                        }
                        task.token.enqueue(fetch);
                        return;
                    }
                    return;
                } catch (Exception e) {
                    int i = AdLog.level;
                    AdLog.error("Exception in fetchContentOnUIThread", e);
                    ServiceConstants.INSTANCE.logger.logError("ContentFetchTask.fetchContent", e);
                    return;
                }
        }
    }

    /**
     * General constructor. first and second keep the order in which they are given, and type
     * becomes the kind.
     */
    public RunnableTask(Object first, Object second, byte type) {
        this.kind = type;
        this.first = first;
        this.second = second;
    }
}
