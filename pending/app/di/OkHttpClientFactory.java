package app.di;

import android.app.Application;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import network.AuthInterceptor;
import okhttp3.logging.HttpLoggingInterceptor;
import ze.a_2;

/**
 * Combines Application, AuthInterceptor and HttpLoggingInterceptor into the ci.z_2 type that
 * NetworkStateFactory takes as input.
 */
public final class OkHttpClientFactory implements Factory<ci.z_2> {
    public final a_2<Application> providerA;
    public final a_2<AuthInterceptor> providerB;
    public final a_2<HttpLoggingInterceptor> providerC;

    public OkHttpClientFactory(a_2<Application> providerA, a_2<AuthInterceptor> providerB, a_2<HttpLoggingInterceptor> providerC) {
        this.providerA = providerA;
        this.providerB = providerB;
        this.providerC = providerC;
    }

    @Override
    public ci.z_2 get() {
        // Java evaluates these in declaration order, and all three are fetched again on every call
        // with nothing cached.
        return provideOkHttpClient(providerA.get(), providerB.get(), providerC.get());
    }
    public static OkHttpClientFactory create(a_2<Application> providerA, a_2<AuthInterceptor> providerB, a_2<HttpLoggingInterceptor> providerC) {
        return new OkHttpClientFactory(providerA, providerB, providerC);
    }

    public static ci.z_2 provideOkHttpClient(Application application, AuthInterceptor authInterceptor, HttpLoggingInterceptor httpLoggingInterceptor) {
        return Preconditions.d(AppModule.INSTANCE.provideOkHttpClient(application, authInterceptor, httpLoggingInterceptor));
    }
}
