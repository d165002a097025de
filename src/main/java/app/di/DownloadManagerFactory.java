package app.di;

import app.config.repository.ConfigRepository;
import dagger.internal.Factory;
import app.plugins.PluginLoader;
import tv.accedo.one.core.plugins.interfaces.DownloadManager;
import javax.inject.Provider;

/**
 * Takes PluginLoader before ConfigRepository; IapPluginFactory takes the same two types in the
 * opposite order.
 */
public final class DownloadManagerFactory implements Factory<DownloadManager> {
    public final Provider<PluginLoader> providerA;
    public final Provider<app.config.repository.ConfigRepository> providerB;

    public DownloadManagerFactory(Provider<PluginLoader> providerA, Provider<ConfigRepository> providerB) {
        this.providerA = providerA;
        this.providerB = providerB;
    }

    @Override
    public DownloadManager get() {
        return provideDownloadManager(providerA.get(), providerB.get());
    }
    public static DownloadManagerFactory create(Provider<PluginLoader> providerA, Provider<ConfigRepository> providerB) {
        return new DownloadManagerFactory(providerA, providerB);
    }

    public static DownloadManager provideDownloadManager(PluginLoader manager, ConfigRepository configManager) {
        // Returns the module's value as is, without the Preconditions.d wrapping most sibling
        // factories use.
        return AppModule.INSTANCE.provideDownloadManager(manager, configManager);
    }
}
