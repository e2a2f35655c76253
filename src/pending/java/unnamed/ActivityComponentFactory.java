/*
 * Wires a fixed set of modules into a component graph each time a component is requested.
 * createComponent first fills in the target fragment's params, bundle and prompt-info builder,
 * plus the analytics module when an experiment flag is on. It then checks three required modules
 * and builds the graph from the parent session and several tagged actions. It returns the view the
 * graph's loader loads, wrapped by that same loader.
 */
package unnamed;

import android.os.Bundle;
import android.widget.FrameLayout;

// Builds the component that loads the target fragment's view from the given modules.
public final class ActivityComponentFactory extends ComponentFactoryBase {
    public final SessionModule sessionModule;
    public final TargetFragment target;
    public final TypedHolder repository;
    public final ViewModule viewModule;
    public final TaggedWrapper dataModule;
    public final ConfigModule configModule;
    public final FrameLayout container;
    public final EventModule eventModule;
    public final StateModule stateModule;
    public final AnalyticsModule analyticsModule;

    public ActivityComponentFactory(SessionModule sessionModule, TargetFragment target, TypedHolder repository, ViewModule viewModule, TaggedWrapper dataModule, ConfigModule configModule, FrameLayout container, EventModule eventModule, StateModule stateModule, AnalyticsModule analyticsModule) {
        this.sessionModule = sessionModule;
        this.target = target;
        this.repository = repository;
        this.viewModule = viewModule;
        this.dataModule = dataModule;
        this.configModule = configModule;
        this.container = container;
        this.eventModule = eventModule;
        this.stateModule = stateModule;
        this.analyticsModule = analyticsModule;
    }

    @Override
    public final ComponentView createComponent(ComponentParams componentParams, Bundle bundle, ComponentCallback componentCallback,
            ComponentScope componentScope) {
        // These target fields are set before target is handed to AdLoaderSession and the graph.
        target.componentParams = componentParams;
        target.bundle = bundle;

        target.promptInfoBuilder = new BiometricPromptInfoBuilder(
                componentScope,
                componentCallback,
                stateModule,
                (byte) 23
        );

        // The flag value is cast and unboxed, so a null or non-Boolean value throws instead of
        // reading as false.
        if ((Boolean) pl9.instance.flags.read(ExperimentFlags.injectAnalytics)) {
            target.analyticsModule = analyticsModule;
        }

        SessionModule parentSession = sessionModule.parent;
        AdLoaderSession adLoaderSession = new AdLoaderSession(target);
        AbstractAction value = new AbstractAction((byte) 24, configModule, eventModule, false);
        UriWithFlagAction uriWithFlagAction = new UriWithFlagAction(container, (byte) 12);
        ViewModule value2 = viewModule;
        // ViewModule, TypedHolder and TaggedWrapper each pass through CheckUtils.checkRequirement
        // before any of them reaches the graph.
        CheckUtils.checkRequirement(value2, ViewModule.class);
        TypedHolder repositoryValue = repository;
        CheckUtils.checkRequirement(repositoryValue, TypedHolder.class);
        UriAction uriAction = new UriAction((byte) 5);
        TaggedWrapper tagged1 = dataModule;
        CheckUtils.checkRequirement(tagged1, TaggedWrapper.class);

        // The provider's result is cast to ViewLoader, so any other type fails with
        // ClassCastException; the last two graph arguments are left null.
        ViewLoader loader = (ViewLoader) new ComponentGraph(parentSession,
                uriWithFlagAction,
                tagged1,
                new NoOpAction((byte) 18),
                value2,
                adLoaderSession,
                uriAction,
                repositoryValue,
                value,
                null,
                null
        ).loaderProvider.get();
        return loader.wrap(loader.load());
    }
}
