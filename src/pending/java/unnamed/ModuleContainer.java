/*
 * Bundles a session module, context and settings, and builds a provider from the container and its
 * settings.
 */
package unnamed;

import android.content.Context;

public final class ModuleContainer {
    /**
     * This field holds a reference from the container to itself.
     */
    public final ModuleContainer mSelf = this;
    public final SessionModule sessionModule;
    public final Context context;
    public final ModuleSettings moduleSettings;
    public final ProviderSource provider;

    public ModuleContainer(SessionModule sessionModule, Context context, ModuleSettings moduleSettings) {
        this.sessionModule = sessionModule;
        this.context = context;
        this.moduleSettings = moduleSettings;
        // The three fields above are assigned before this line, so the container passed to
        // InstanceFactory.of already has them set.
        this.provider = ProviderSource.of(new ProviderInit(InstanceFactory.of(this), new SettingsProvider(InstanceFactory.of(moduleSettings), (byte) 1), (byte) 20));
    }
}
