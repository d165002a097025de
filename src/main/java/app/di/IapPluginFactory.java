/*
 * Yields the IapPlugin that AppModule builds from a PluginLoader and from a ConfigRepository
 * provider. On get(), only the PluginLoader is resolved, so when or whether a ConfigRepository is
 * fetched is left to the module. Nothing is cached, and the module's result is returned without a
 * null check.
 */
package app.di;

import app.config.repository.ConfigRepository;
import dagger.internal.Factory;
import app.plugins.PluginLoader;
import tv.accedo.one.core.plugins.interfaces.IapPlugin;
import javax.inject.Provider;

public final class IapPluginFactory implements Factory<IapPlugin> {
    public final Provider<ConfigRepository> configRepositoryProvider;
    public final Provider<PluginLoader> pluginLoaderProvider;

    /**
     * Takes the ConfigRepository provider first, the reverse of DownloadManagerFactory's order, so
     * positional callers must not swap them.
     */
    public IapPluginFactory(Provider<ConfigRepository> configRepositoryProvider, Provider<PluginLoader> pluginLoaderProvider) {
        this.configRepositoryProvider = configRepositoryProvider;
        this.pluginLoaderProvider = pluginLoaderProvider;
    }

    @Override
    public IapPlugin get() {
        // The module receives the provider itself, not a resolved instance.
        return provideIapPlugin(configRepositoryProvider, pluginLoaderProvider.get());
    }
    public static IapPluginFactory create(Provider<ConfigRepository> configRepositoryProvider, Provider<PluginLoader> pluginLoaderProvider) {
        return new IapPluginFactory(configRepositoryProvider, pluginLoaderProvider);
    }

    /**
     * The static form lets a caller pass its own provider and loader without constructing the
     * factory.
     */
    public static IapPlugin provideIapPlugin(Provider<ConfigRepository> configRepository, PluginLoader pluginLoader) {
        return AppModule.INSTANCE.provideIapPlugin(configRepository, pluginLoader);
    }
}
