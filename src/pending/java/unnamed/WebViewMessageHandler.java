/*
 * Message handler whose behavior depends on which constructor ran, recorded in kind, with four
 * generic fields reused with a different meaning per kind. Kind 0 loads the URL from the message's
 * u entry through a content loader while a weakly held web view host is still alive. Kind 1
 * forwards messages to a delegate while its weak referent lives, and removes itself from the
 * registry by name once the referent is gone. Other kinds apply click parameters and resolve the u
 * URL, then register a task on the pending result that runs on the default ad executor.
 */
package unnamed;

import android.text.TextUtils;

import java.lang.ref.WeakReference;
import java.util.Map;

public final class WebViewMessageHandler implements MessageHandler {
    /**
     * 0, 1 or 2 depending on the constructor; onMessage reads the other fields according to it.
     */
    public final byte kind;
    public final Object target;
    public final Object delegate;
    public final Object payload;
    public final Object owner;

    public WebViewMessageHandler(Resettable resettable, ClickReporter clickReporter, ContentLoader contentLoader, ClickSignals clickSignals) {
        this.kind = 2;
        this.target = resettable;
        this.delegate = clickReporter;
        this.payload = contentLoader;
        this.owner = clickSignals;
    }

    public WebViewMessageHandler(HandlerRegistry handlerRegistry, WeakReference weakReference, String str, MessageHandler messageHandler) {
        this.kind = 1;
        this.owner = handlerRegistry;
        this.target = weakReference;
        this.payload = str;
        this.delegate = messageHandler;
    }

    public WebViewMessageHandler(WebViewHost webViewHost, ContentLoader contentLoader, LoadOptions loadOptions, ClickObserver clickObserver) {
        this.kind = 0;
        // A weak reference, so this handler does not keep the host reachable.
        this.target = new WeakReference<>(webViewHost);
        this.payload = contentLoader;
        this.delegate = loadOptions;
        this.owner = clickObserver;
    }

    @Override
    public final void onMessage(Object obj, Map map) {
        switch (this.kind) {
            case 0: {
                WebViewHost webViewHost = (WebViewHost) ((WeakReference) this.target).get();
                String str = (String) map.get("u");
                // A collected host or an empty or missing u drops the message without any log.
                if (webViewHost != null && !TextUtils.isEmpty(str)) {
                    ((ContentLoader) this.payload).loadUrl(str, (LoadOptions) this.delegate, (ClickObserver) this.owner, webViewHost.adContext);
                }
                return;
            }
            case 1: {
                // Forward to the delegate while the referent lives, otherwise unregister this handler.
                Object referent = ((WeakReference) this.target).get();
                if (referent == null) {
                    ((HandlerRegistry) this.owner).unregister((String) this.payload, this);
                } else {
                    ((MessageHandler) this.delegate).onMessage(referent, map);
                }
                return;
            }
            default: {
                // Only this branch uses the first argument, which must be an ActionContext.
                ActionContext actionContext = (ActionContext) obj;
                // Click parameters are applied before the URL check, so they are applied even when
                // u is missing.
                GmsgUtils.applyClickParams(map, (Resettable) this.target);
                String url = (String) map.get("u");
                if (url == null) {
                    int logLevel = AdLog.logLevel;
                    AdLog.warn("URL missing from click GMSG.");
                } else {
                    ClickSignals clickSignals = (ClickSignals) this.owner;
                    ContentLoader contentLoader = (ContentLoader) this.payload;
                    ClickReporter clickReporter = (ClickReporter) this.delegate;
                    PendingResult pendingResult = GmsgUtils.resolveUrl(actionContext, url);
                    // Carries the context and the click objects into the task that runs after the
                    // URL resolves.
                    AdRequestOptions adRequestOptions = new AdRequestOptions(actionContext, clickReporter, contentLoader, clickSignals, (byte) 27);
                    AdExecutor executor = AdExecutors.DEFAULT;
                    pendingResult.addListener(new RunnableTask(pendingResult, adRequestOptions, (byte) 0), executor);
                }
                return;
            }
        }
    }
}
