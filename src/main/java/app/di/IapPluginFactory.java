package app.di;

import app.config.repository.ConfigRepository;
import dagger.internal.Factory;
import app.plugins.PluginLoader;
import tv.accedo.one.core.plugins.interfaces.IapPlugin;
import javax.inject.Provider;

/**
 * Takes ConfigRepository first and PluginLoader second, the reverse of DownloadManagerFactory.
 */
public final class IapPluginFactory implements Factory<IapPlugin> {
    public final Provider<app.config.repository.ConfigRepository> providerA;
    public final Provider<PluginLoader> providerB;

    public IapPluginFactory(Provider<ConfigRepository> providerA, Provider<PluginLoader> providerB) {
        this.providerA = providerA;
        this.providerB = providerB;
    }

    @Override
    public IapPlugin get() {
        // The module receives the provider itself, not a resolved instance.
        return provideIapPlugin(providerA, providerB.get());
    }
    public static IapPluginFactory create(Provider<ConfigRepository> providerA, Provider<PluginLoader> providerB) {
        return new IapPluginFactory(providerA, providerB);
    }

    /**
     * Passing the provider leaves it to the module whether ConfigRepository is ever resolved.
     * Callers pass it unresolved.
     */
    public static IapPlugin provideIapPlugin(Provider<ConfigRepository> configManager, PluginLoader manager) {
        return AppModule.INSTANCE.provideIapPlugin(configManager, manager);
    }
}
