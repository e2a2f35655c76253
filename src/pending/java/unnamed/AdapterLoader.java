/*
 * Loads ads through an adapter in one of two variants, chosen by kind: 0 or any other value.
 * loadAsync builds a new AdComponent from the factory's graph with a TaggedHolder and a request
 * set. It registers an AdapterEventListener on the executor, wires the component's forwarder or an
 * AdEventHandler into info.listener, and starts the component. load passes the request and the
 * JSON config to the adapter's delegate. Kind 0 picks the alternate or standard call from
 * settings.format. The other variant first stores a pending AdRequestOptions on the listener
 * registry, or defers to loadWithAdapter when the adapter loads directly. Delegate failures are
 * wrapped in WrappedException2, which is logged in kind 0 and loadWithAdapter and propagated
 * otherwise.
 */
package unnamed;

import android.content.Context;

import com.google.android.gms.ads.internal.client.zzm;

import java.util.concurrent.Executor;

import org.json.JSONObject;

public final class AdapterLoader implements AdLoadStrategy {

    /**
     * 0 selects the first branch in both loadAsync and load; every other value selects the second.
     */
    public final byte kind;
    public final Context context;
    /**
     * Supplies the graph and parent factory for every AdComponent built here.
     */
    public final ComponentFactory provider;
    /**
     * Every AdapterEventListener is invoked on this executor.
     */
    public final Executor executor;

    public AdapterLoader(Context context, Executor executor, ComponentFactory componentFactory, byte kind) {
        this.kind = kind;
        this.context = context;
        this.executor = executor;
        this.provider = componentFactory;

    }

    @Override
    public final Object loadAsync(ComponentScope scope, ComponentCallback componentCallback, AdapterInfo info) {
        switch (this.kind) {
            case 0: {
                String adapterName = info.adapterName;
                TaggedHolder holder = new TaggedHolder(scope, componentCallback, adapterName);
                AdapterRequestData requestData = new AdapterRequestData();
                requestData.info = info;
                requestData.callback = componentCallback;
                // In this variant the request set wraps an AdapterRequestData holding the info and
                // the callback.
                KindAwareSet requestSet = new KindAwareSet(requestData, null, (byte) 0);
                ComponentFactory factory = this.provider;
                AdComponent component = new AdComponent(factory.graph, factory.parentFactory, holder, requestSet);
                ListenerSet listenerSet = (ListenerSet) component.listenerSetProvider.get();
                AdapterWrapper adapter = (AdapterWrapper) info.adapter;

                listenerSet.addListener(new AdapterEventListener(adapter, (byte) 0), this.executor);
                // info.listener must be a ForwardingListener here, or the cast throws
                // ClassCastException; it receives this component's forwarder.
                ForwardingListener forwardingListener = (ForwardingListener) info.listener;
                AdCallbackForwarder forwarder = (AdCallbackForwarder) component.forwarderProvider.get();
                forwardingListener.setForwarder(forwarder);
                return component.start();
            }
            default: {
                String adapterName = info.adapterName;
                TaggedHolder holder = new TaggedHolder(scope, componentCallback, adapterName);
                // Here the request set wraps a binding of this loader, the info and the callback
                // instead.
                AdapterRequestBinding binding = new AdapterRequestBinding(this, info, componentCallback);
                KindAwareSet requestSet = new KindAwareSet(binding, null, (byte) 0);
                ComponentFactory factory = this.provider;
                AdComponent component = new AdComponent(factory.graph, factory.parentFactory, holder, requestSet);
                ListenerSet listenerSet = (ListenerSet) component.listenerSetProvider.get();
                AdapterWrapper adapter = (AdapterWrapper) info.adapter;
                listenerSet.addListener(new AdapterEventListener(adapter, (byte) 0), this.executor);
                EventSet eventSet = (EventSet) component.eventSetProvider.get();
                CallbackSet callbackSet = (CallbackSet) component.callbackSetProvider.get();
                HandlerSet handlerSet = (HandlerSet) component.handlerSetProvider.get();
                ObserverSet observerSet = (ObserverSet) component.observerSetProvider.get();
                // info.listener must be a ListenerRegistry in this variant.
                ListenerRegistry registry = (ListenerRegistry) info.listener;
                AdEventHandler eventHandler = new AdEventHandler(this, handlerSet, callbackSet, eventSet, observerSet);
                // Written under the registry's monitor, the same lock load uses when it stores
                // pendingLoad.
                synchronized (registry) {
                    registry.eventHandler = eventHandler;
                }
                return component.start();
            }
        }
    }

    @Override
    public final void load(ComponentScope componentScope, ComponentCallback componentCallback, AdapterInfo info) throws WrappedException2 {
        switch (this.kind) {
            case 0: {
                // These are read before the try, so a failure here is not caught and logged below.
                JSONObject config = componentCallback.config;
                LoadListener listener = info.listener;
                Context context = this.context;
                try {
                    ComponentParams componentParams = (ComponentParams) componentScope.state.params;
                    Logger3 settings = componentParams.settings;
                    zzm request = componentParams.request;
                    // Format 3 routes to loadAlternateAd, and any other value to loadStandardAd;
                    // both get the context wrapped in LogValue, the request, the config as JSON
                    // text and the listener as a LoadCallback.
                    if (settings.format == 3) {
                        AdapterWrapper adapter = (AdapterWrapper) info.adapter;
                        String text = config.toString();

                        LoadCallback callback = (LoadCallback) listener;
                        try {
                            adapter.delegate.loadAlternateAd(new LogValue(context), request, text, callback);
                        } catch (Throwable th) {
                            // The outer catch below catches this wrapped failure and only logs it,
                            // so load never throws from this branch's try.
                            throw new WrappedException2(th);
                        }
                    } else {
                        AdapterWrapper adapter2 = (AdapterWrapper) info.adapter;
                        String text = config.toString();

                        LoadCallback callback = (LoadCallback) listener;
                        try {
                            adapter2.delegate.loadStandardAd(new LogValue(context), request, text, callback);
                        } catch (Throwable th2) {
                            throw new WrappedException2(th2);
                        }
                    }
                } catch (Exception e) {
                    // String.valueOf turns a null adapter name into "null" in the message.
                    String adapterName = info.adapterName;
                    int level = AdLog.logLevel;
                    AdLog.warn("Fail to load ad from adapter ".concat(String.valueOf(adapterName)), e);
                }
                return;
            }
            default: {
                AdapterWrapper adapter = (AdapterWrapper) info.adapter;
                // Adapters that report direct load go straight to loadWithAdapter, with no pending
                // load and no listener.
                if (!adapter.usesDirectLoad()) {
                    // Captures this loader, the scope, the callback and the info, and is stored as
                    // the registry's pendingLoad before the delegate is called.
                    AdRequestOptions runnable = new AdRequestOptions((byte) 22, this, componentScope, componentCallback, info, false);

                    LoadListener listener = info.listener;
                    ListenerRegistry registry = (ListenerRegistry) listener;
                    synchronized (registry) {
                        registry.pendingLoad = runnable;
                    }
                    Context context = this.context;
                    ComponentParams componentParams = (ComponentParams) componentScope.state.params;
                    AdCallback callback = (AdCallback) listener;
                    String text = componentCallback.config.toString();

                    zzm request = componentParams.request;
                    try {
                        // Unlike the kind 0 calls, this one takes the callback before the config
                        // text.
                        adapter.delegate.loadAdWithCallback(new LogValue(context), request, callback, text);
                    } catch (Throwable th3) {
                        // Not caught in this method, so the wrapped failure reaches the caller of
                        // load.
                        throw new WrappedException2(th3);
                    }
                } else {
                    loadWithAdapter(componentScope, componentCallback, info);
                }
                return;
            }
        }
    }


    /**
     * Passes only the request and the config text to loadAdWithRequest, with no context or
     * listener. A bad cast or the wrapped delegate failure is logged with the adapter name and
     * swallowed.
     */
    public static final void loadWithAdapter(ComponentScope scope, ComponentCallback callback, AdapterInfo info) {
        try {
            AdapterWrapper adapter = (AdapterWrapper) info.adapter;
            zzm request = ((ComponentParams) scope.state.params).request;
            String json = callback.config.toString();

            try {
                adapter.delegate.loadAdWithRequest(request, json);
            } catch (Throwable th) {
                throw new WrappedException2(th);
            }
        } catch (Exception exception) {
            String adapterName = info.adapterName;
            int level = AdLog.logLevel;
            AdLog.warn("Fail to load ad from adapter ".concat(String.valueOf(adapterName)), exception);
        }
    }

}
