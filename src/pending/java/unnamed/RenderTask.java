/*
 * Holds two ad-rendering routines, selected by kind, and reads the five constructor arguments
 * differently for each. Kind 0 builds a launch intent for a URI and posts an overlay info parcel
 * through a new event bus. It then asks the renderer to move from state 2 to 3 and returns the
 * created ad as an immediate future. Every other kind takes a preload result, which can supply a
 * matching preloaded ad or resume a branch. Otherwise it queues the resolved request parts and
 * dispatches a fresh ad request.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;

import com.google.android.gms.ads.internal.overlay.AdOverlayInfoParcel;
import com.google.android.gms.ads.internal.overlay.zzc;
import com.google.android.gms.ads.internal.util.client.VersionInfoParcel;

import java.util.ArrayDeque;

public final class RenderTask implements AsyncStep {
    public final byte kind;
    public final Object arg1, arg2, arg3, arg4, arg5;

    public RenderTask(Object arg1, Object arg2, Object arg3, Object arg4, Object arg5, byte kind) {
        this.kind = kind;
        this.arg1 = arg1;
        this.arg2 = arg2;
        this.arg3 = arg3;
        this.arg4 = arg4;
        this.arg5 = arg5;
    }

    @Override
    public final ListenableFuture render(Object x) {
        switch (kind) {
            case 0:
            {
                // Kind 0 arguments are, in order, the renderer, the target URI, a component scope,
                // a callback and the ad response details.
                var self = (CustomTabsRenderer) arg1;
                var uri = (Uri) arg2;
                var specTemplate = (ComponentScope) arg3;
                var captured = (ComponentCallback) arg4;
                var factory = (AdResponseDetails) arg5;
                try {
                    var builder = new ResourceHolder((byte)2);
                    // The intent is taken from the primary slot of the holder's launch arguments,
                    // and its data is then set to the URI.
                    var intent = (Intent) builder.buildLaunchArgs().primary;
                    intent.setData(uri);
                    var overlayInfo = new zzc(intent, null);
                    var scheduler = new EventBus();
                    var context = (RendererComponents) self.components;
                    var registry = new TaggedHolder(specTemplate, captured, null);
                    var wrapped = new TaggedHolder3(new MultiPurposeHolder(self, scheduler, captured, (byte)27, false), null, (byte)27);
                    var call = new OverlayRenderComponent(context.primary, context.secondary, registry, wrapped);
                    // The parcel carries the overlay listener from the component's provider, an
                    // all-zero version info parcel and the response identifier.
                    scheduler.post(new AdOverlayInfoParcel(overlayInfo, null, (OverlayListener) call.overlayProvider.get(), null, new VersionInfoParcel(0, 0, false), null, null, factory.identifier));
                    ((StateTracker) self.stateTracker).transitionState(2, 3);
                    return ArgChecks.immediate(call.createAd());
                } catch (Throwable t) {
                    var sdkError = AdLog.level;
                    // Failures are logged and then rethrown unchanged, so the caller gets the
                    // throwable itself rather than a failed future.
                    AdLog.error("Error in CustomTabsAdRenderer", t);
                    throw t;
                }
            }
            default:
            {
                // Other kinds use a fragment, the initial request, template request parts, a
                // transformer and a data provider; x must be a PreloadResult or null.
                var self = (TargetFragment) arg1;
                var initialReq = (AdRequestSpec) arg2;
                var parts = (RequestParts) arg3;
                var templateRequest = (Transformer4) arg4;
                var adSession = (DataProvider) arg5;
                RequestParts resolvedParts = null;
                AdRequestSpec request = initialReq;
                var input = (PreloadResult) x;
                // A null input skips all preload handling, and the initial request is dispatched
                // as given.
                if (input != null)
                {
                    var templateManager = parts.transformer;
                    var transformRules = parts.spec;
                    var assetOptions = parts.adRequest;
                    var interceptors = parts.label;
                    var timingProvider = parts.executor;
                    var serviceControl = parts.extras;
                    var controller = input.key;
                    // The new parts copy every field of the template except the last, which
                    // becomes the input's key.
                    resolvedParts = new RequestParts(templateManager, transformRules, assetOptions, interceptors, timingProvider, serviceControl, controller);
                    var branchData = input.branch;
                    if (branchData == null) {
                        var queue = (PreloadQueue) self.preloadQueue;
                        PreloadedAd window;
                        synchronized (queue) {
                            // The queue state is set to 2 under the queue lock before its entry is
                            // inspected.
                            queue.state = 2;
                            window = null;
                            Toast2 toast = (Toast2) queue.entry;
                            if (toast == null) {
                                window = null;
                            } else {
                                // Reuse the preloaded ad only if it is still unclaimed and was made for the same key.
                                synchronized (toast) {
                                    if (!toast.expired && !toast.claimed && ((RequestParts) toast.parts).key != null && ((RequestParts) toast.parts).key.equals(controller)) {
                                        // Setting claimed while holding the entry's lock stops a
                                        // second request for the same key from taking the same ad.
                                        toast.claimed = true;
                                        window = (PreloadedAd) toast.result;
                                    }
                                }
                            }
                        }
                        if (window != null) {
                            // A claimed ad clears the pending provider and is mapped
                            // asynchronously on the fragment's executor, with no new dispatch.
                            self.pendingProvider = null;
                            return ArgChecks.transformAsync(window, new Mapper(self, (byte)11), (DelegatingScheduledExecutor) self.executor);
                        }
                        synchronized (queue) {
                            ((ArrayDeque) queue.pending).add(resolvedParts);
                        }
                        // With no preloaded ad, the parts are queued and the request is rebuilt
                        // from the original config plus the input's payload, then dispatched
                        // below.
                        request = new AdRequestSpec((ConfigProvider2) initialReq.config, input.payload);
                    } else {
                        // Branch data also queues the parts, but it resumes through the branch and
                        // never reaches the dispatcher.
                        self.pendingProvider = null;
                        PreloadQueue warmupQueue = (PreloadQueue) self.preloadQueue;
                        synchronized (warmupQueue) {
                            ((ArrayDeque) warmupQueue.pending).add(resolvedParts);
                        }
                        return self.resumeWithBranch(branchData, initialReq);
                    }
                }
                var dispatcher = (RequestDispatcher) self.dispatcher;
                var task = dispatcher.dispatch(request, templateRequest, adSession);
                // The session is recorded as pending only on this dispatch path; both early
                // returns clear it instead.
                self.pendingProvider = adSession;
                return task;
            }
        }
    }
}
