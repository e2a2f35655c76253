/*
 * Builds a controller component for one target fragment and returns the view it creates.
 * createView first loads the request, the arguments and a fresh prompt-info builder into the
 * fragment, then wires the fragment into a component built on the parent session module.
 */
package unnamed;

import android.os.Bundle;

public final class FragmentLaunchController extends ComponentFactoryBase {
    public final SessionModule appComponent;
    public final TargetFragment fragment;
    public final ViewModule presenterFactory;
    public final StateModule eventHandler;
    public final AnalyticsModule routerHelper;

    public FragmentLaunchController(SessionModule appComponent, TargetFragment fragment, ViewModule presenterFactory, StateModule eventHandler, AnalyticsModule routerHelper) {
        this.appComponent = appComponent;
        this.fragment = fragment;
        this.presenterFactory = presenterFactory;
        this.eventHandler = eventHandler;
        this.routerHelper = routerHelper;
    }

    @Override
    public final ComponentView createView(RequestInfo2 requestInfo2, Bundle bundle, ComponentCallback componentCallback, ComponentScope componentScope) {
        // The same fragment instance is changed on every call, so each call overwrites the
        // previous request and arguments.
        TargetFragment targetFragment = this.fragment;
        targetFragment.requestInfo = requestInfo2;
        targetFragment.arguments = bundle;
        targetFragment.promptInfoBuilder = new BiometricPromptInfoBuilder(componentScope, componentCallback, this.eventHandler, (byte) 23);
        // The flag value is unboxed, so the store must hold a Boolean for it. When the flag is
        // off, routerHelper keeps whatever value the fragment already had.
        if (((Boolean) AdSettings.INSTANCE.flagStore.get(ExperimentFlags.ROUTER_HELPER_ENABLED)).booleanValue()) {
            targetFragment.routerHelper = this.routerHelper;
        }
        SessionModule sessionModule = this.appComponent.parent;
        AdLoaderSession adLoaderSession = new AdLoaderSession(targetFragment);
        ViewModule viewModule = this.presenterFactory;
        // presenterFactory passes through BuilderChecks before it goes into the builder; the last
        // two builder arguments are null.
        BuilderChecks.checkBuilderRequirement(viewModule, ViewModule.class);
        ControllerComponent component = new ControllerComponentBuilder(sessionModule, new NoOpAction((byte) 18), viewModule, adLoaderSession, new UriAction((byte) 5), null, null).build();
        return component.createView(component.create());
    }
}
