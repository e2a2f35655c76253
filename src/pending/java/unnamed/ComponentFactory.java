/*
 * Assembles a ComponentGraph from an Android Context, and also acts as a result callback that
 * hands that context to ContextReceiver objects. The context must be set before buildComponent.
 * Providers are built in dependency order, each later one taking holders or providers already
 * stored on the component.
 */
package unnamed;

import android.content.Context;

public final class ComponentFactory implements ResultCallback3 {

    /**
     * Created with the no-argument constructor, so its context stays null and buildComponent
     * throws until context is assigned.
     */
    public static final ComponentFactory INSTANCE;

    public Context context;

    static {
        ComponentFactory componentFactory = new ComponentFactory();
        INSTANCE = componentFactory;
    }

    public ComponentFactory(Context context) {
        super();
        this.context = context;
    }

    @Override
    public final void onResult(Object object) {
        ContextReceiver receiver = (ContextReceiver)object;
        Context context = this.context;
        receiver.attachContext(context);
    }


    // Wires the component's providers; requires the context to be set
    public final ComponentGraph buildComponent() {

        Context context = this.context;
        if (context == null) {
            // The message names the Context class by its canonical name.
            throw new IllegalStateException(Context.class.getCanonicalName() + " must be set");
        }

        ComponentGraph component = new ComponentGraph();
        InstanceProvider rootProvider = ScopedProvider.of(RootFactory.instance);
        component.rootProvider = rootProvider;

        // Built first because every later holder and provider reads it from the component.
        ContextHolder2 contextWrapperY = new ContextHolder2(context, (byte) 14);
        component.contextHolder = contextWrapperY;

        TypedHolder typedHolderZ = new TypedHolder(component.contextHolder, (byte) 6);
        InstanceProvider animatorProvider = ScopedProvider.of(new ValueAnimator2(component.contextHolder, typedHolderZ, (byte) 28));
        component.animatorProvider = animatorProvider;

        ContextBoundValue boundValue = new ContextBoundValue(component.contextHolder, (byte) 20);
        component.boundValue = boundValue;

        // The config provider is passed to several parts below, some of them more than once.
        InstanceProvider frigSharedPrefs = ScopedProvider.of(
            new FrigateConfig(
                component.boundValue,
                ScopedProvider.of(new ContextHolder2(component.contextHolder, (byte) 11)),
                (byte) 7
            )
        );
        component.configProvider = frigSharedPrefs;

        // One MultiRoleHelper instance is shared by the three parts of the prompt builder.
        MultiRoleHelper spells = new MultiRoleHelper(
                component.contextHolder, component.configProvider, new ByteProvider((byte) 15), (byte) 15
        );
        // Built last, since it draws on every provider set above.
        component.promptBuilderProvider = ScopedProvider.of(
            new BiometricPromptInfoBuilder(
                new MultiRoleHolder(
                    component.rootProvider,
                    component.animatorProvider,
                    spells,
                    component.configProvider,
                    component.configProvider,
                    (byte) 7
                ),
                new ComponentBundle(
                    component.contextHolder,
                    component.animatorProvider,
                    component.configProvider,
                    spells,
                    component.rootProvider,
                    component.configProvider,
                    component.configProvider
                ),
                new ComponentControl(
                    component.rootProvider,
                    component.configProvider,
                    spells,
                    component.configProvider
                ),
                (byte) 18
            )
        );

        return component;
    }

    public ComponentFactory() {}
}
