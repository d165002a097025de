/*
 * Dagger factory for ServiceVariation. create stores five providers, four of which supply strings:
 * org hash, API hash, base URL and config URL. Each get resolves all five and builds a new
 * ServiceVariation, which opens its preferences file in its constructor, so repeated get calls
 * repeat that work unless the caller scopes the result.
 */
package app.remote;

import android.app.Application;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class ServiceVariationFactory implements Factory<ServiceVariation> {
    public final Provider<Application> applicationProvider;
    public final Provider<String> orgHashProvider;
    public final Provider<String> apiHashProvider;
    public final Provider<String> baseUrlProvider;
    public final Provider<String> configUrlProvider;

    @Override
    public ServiceVariation get() {
        // The string providers are told apart only by position, so the order must match the
        // ServiceVariation constructor: orgHash before apiHash, then baseUrl and configUrl.
        return newInstance(
                this.applicationProvider.get(),
                this.orgHashProvider.get(),
                this.apiHashProvider.get(),
                this.baseUrlProvider.get(),
                this.configUrlProvider.get()
        );
    }

    public static ServiceVariationFactory create(Provider<Application> applicationProvider, Provider<String> orgHashProvider, Provider<String> apiHashProvider, Provider<String> baseUrlProvider, Provider<String> configUrlProvider) {
        return new ServiceVariationFactory(applicationProvider, orgHashProvider, apiHashProvider, baseUrlProvider, configUrlProvider);
    }

    public static ServiceVariation newInstance(Application application, String orgHash, String apiHash, String baseUrl, String configUrl) {
        return new ServiceVariation(application, orgHash, apiHash, baseUrl, configUrl);
    }

    public ServiceVariationFactory(Provider<Application> applicationProvider, Provider<String> orgHashProvider, Provider<String> apiHashProvider, Provider<String> baseUrlProvider, Provider<String> configUrlProvider) {
        this.applicationProvider = applicationProvider;
        this.orgHashProvider = orgHashProvider;
        this.apiHashProvider = apiHashProvider;
        this.baseUrlProvider = baseUrlProvider;
        this.configUrlProvider = configUrlProvider;
    }
}
