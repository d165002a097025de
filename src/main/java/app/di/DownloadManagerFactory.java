/*
 * Produces the DownloadManager by resolving a PluginLoader and a ConfigRepository and passing both
 * to AppModule. The constructor and create() only store the two providers. Each get() resolves
 * both providers and calls the module afresh, and no instance is remembered between calls. Because
 * there is no null check, this factory may return null whenever the module does.
 */
package app.di;

import app.config.repository.ConfigRepository;
import dagger.internal.Factory;
import app.plugins.PluginLoader;
import tv.accedo.one.core.plugins.interfaces.DownloadManager;
import javax.inject.Provider;

public final class DownloadManagerFactory implements Factory<DownloadManager> {
    public final Provider<PluginLoader> pluginLoaderProvider;
    public final Provider<ConfigRepository> configRepositoryProvider;

    public DownloadManagerFactory(Provider<PluginLoader> pluginLoaderProvider, Provider<ConfigRepository> configRepositoryProvider) {
        this.pluginLoaderProvider = pluginLoaderProvider;
        this.configRepositoryProvider = configRepositoryProvider;
    }

    @Override
    public DownloadManager get() {
        // Java evaluates arguments left to right, so the PluginLoader is resolved before the
        // ConfigRepository on every call.
        return provideDownloadManager(pluginLoaderProvider.get(), configRepositoryProvider.get());
    }
    public static DownloadManagerFactory create(Provider<PluginLoader> pluginLoaderProvider, Provider<ConfigRepository> configRepositoryProvider) {
        return new DownloadManagerFactory(pluginLoaderProvider, configRepositoryProvider);
    }

    public static DownloadManager provideDownloadManager(PluginLoader pluginLoader, ConfigRepository configRepository) {
        // Returns the module's value as is, without the Preconditions.checkNotNullFromProvides
        // wrapping most sibling factories use.
        return AppModule.INSTANCE.provideDownloadManager(pluginLoader, configRepository);
    }
}
