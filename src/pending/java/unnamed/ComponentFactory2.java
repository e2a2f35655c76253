/*
 * Provider whose get builds one of three objects chosen by the kind byte, using the stored
 * context. Kind 0 assembles a FlagComponent from a builder, kind 1 creates the API client wrapper
 * that kind 0 uses as its default client provider, and any other kind returns the hermetic
 * overrides for the context.
 */
package unnamed;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;

public final class ComponentFactory2 implements InstanceProvider {
    public final byte kind;
    public final Context context;

    public ComponentFactory2(Context context, byte b) {
        this.kind = b;
        this.context = context;
    }

    @Override
    public final Object get() {
        Context context = this.context;
        switch (this.kind) {
            case 0:
                Object componentLock = FlagComponent.INSTANCE_LOCK;
                FlagComponentBuilder builder = new FlagComponentBuilder();
                builder.context = context;
                // getClass throws NullPointerException here if the context is null, before any
                // provider is built.
                context.getClass();
                // Each slot is filled with a default only when still null, so values already on
                // the builder are kept.
                if (((InstanceProvider) builder.baseProvider) == null) {
                    builder.baseProvider = FlagComponent.DEFAULT_PROVIDER;
                }
                if (((InstanceProvider) builder.clientProvider) == null) {
                    context = (Context) builder.context;
                    // A new kind 1 factory for the same context supplies the client, wrapped by
                    // asSerializableWrapper.
                    builder.clientProvider = MiscHelpers.asSerializableWrapper(new ComponentFactory2(context, (byte) 1));
                }
                if (((BuilderProvider) builder.primaryBuilderProvider) == null) {
                    builder.primaryBuilderProvider = new BuilderProvider(builder, (byte) 1);
                }
                if (((InstanceProvider) builder.entriesProvider) == null) {
                    context = (Context) builder.context;
                    ArrayList entries = new ArrayList();
                    BadStatusException statusSource = new BadStatusException(context, (byte) 3);
                    // Entry order is fixed: the context-backed entry first, then the default
                    // entry.
                    Collections.addAll(entries, new BackendEntry[]{new ContextBackendEntry(statusSource), new DefaultBackendEntry()});
                    builder.entriesProvider = MiscHelpers.asSerializableWrapper(new ListProvider(entries, (byte) 0));
                }
                if (((BuilderProvider) builder.secondaryBuilderProvider) == null) {
                    builder.secondaryBuilderProvider = new BuilderProvider(builder, (byte) 0);
                }
                // The context and all five provider slots are read back and passed to
                // FlagComponent in constructor order.
                context = (Context) builder.context;
                InstanceProvider baseProvider = (InstanceProvider) builder.baseProvider;
                InstanceProvider clientProvider = (InstanceProvider) builder.clientProvider;
                BuilderProvider primaryProvider = (BuilderProvider) builder.primaryBuilderProvider;
                InstanceProvider entriesProvider = (InstanceProvider) builder.entriesProvider;
                BuilderProvider secondaryProvider = (BuilderProvider) builder.secondaryBuilderProvider;
                return new FlagComponent(context, baseProvider, clientProvider, primaryProvider, entriesProvider, secondaryProvider);
            case 1:
                Object clientLock = FlagComponent.INSTANCE_LOCK;
                // Client for PhenotypeApi with no options, built on the main-thread handler.
                return new ApiClientWrapper(new ApiClient(context, null, PhenotypeApi.PHENOTYPE_API, KeyType.NO_OPTIONS, MainThreadHandler.MAIN));
            default:
                Object counterLock = SharedCounterHolder.LOCK;
                return AppUtils2.getHermeticOverrides(context);
        }
    }
}
