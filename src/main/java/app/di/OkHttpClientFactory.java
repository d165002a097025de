package app.di;

import android.app.Application;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import network.ApiInterceptor;
import okhttp3.logging.HttpLoggingInterceptor;
import javax.inject.Provider;

/**
 * Combines Application, ApiInterceptor and HttpLoggingInterceptor into the ci.z_2 type that
 * NetworkStateFactory takes as input.
 */
public final class OkHttpClientFactory implements Factory<okhttp3.OkHttpClient> {
    public final Provider<Application> providerA;
    public final Provider<ApiInterceptor> providerB;
    public final Provider<HttpLoggingInterceptor> providerC;

    public OkHttpClientFactory(Provider<Application> providerA, Provider<ApiInterceptor> providerB, Provider<HttpLoggingInterceptor> providerC) {
        this.providerA = providerA;
        this.providerB = providerB;
        this.providerC = providerC;
    }

    @Override
    public okhttp3.OkHttpClient get() {
        // Java evaluates these in declaration order, and all three are fetched again on every call
        // with nothing cached.
        return provideOkHttpClient(providerA.get(), providerB.get(), providerC.get());
    }
    public static OkHttpClientFactory create(Provider<Application> providerA, Provider<ApiInterceptor> providerB, Provider<HttpLoggingInterceptor> providerC) {
        return new OkHttpClientFactory(providerA, providerB, providerC);
    }

    public static okhttp3.OkHttpClient provideOkHttpClient(Application application, ApiInterceptor authInterceptor, HttpLoggingInterceptor httpLoggingInterceptor) {
        return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideOkHttpClient(application, authInterceptor, httpLoggingInterceptor));
    }
}
