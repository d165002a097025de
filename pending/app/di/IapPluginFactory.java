package app.di;

import app.config.repository.ConfigRepository;
import dagger.internal.Factory;
import app.plugins.PluginLoader;
import tv.accedo.one.core.plugins.interfaces.IapPlugin;
import ze.a_2;

/**
 * Takes ConfigRepository first and PluginLoader second, the reverse of DownloadManagerFactory.
 */
public final class IapPluginFactory implements Factory<IapPlugin> {
    public final a_2<app.config.repository.ConfigRepository> providerA;
    public final a_2<PluginLoader> providerB;

    public IapPluginFactory(a_2<ConfigRepository> providerA, a_2<PluginLoader> providerB) {
        this.providerA = providerA;
        this.providerB = providerB;
    }

    @Override
    public IapPlugin get() {
        // The module receives the provider itself, not a resolved instance.
        return provideIapPlugin(providerA, providerB.get());
    }
    public static IapPluginFactory create(a_2<ConfigRepository> providerA, a_2<PluginLoader> providerB) {
        return new IapPluginFactory(providerA, providerB);
    }

    /**
     * Passing the provider leaves it to the module whether ConfigRepository is ever resolved.
     * Callers pass it unresolved.
     */
    public static IapPlugin provideIapPlugin(a_2<ConfigRepository> configManager, PluginLoader manager) {
        return AppModule.INSTANCE.provideIapPlugin(configManager, manager);
    }
}
