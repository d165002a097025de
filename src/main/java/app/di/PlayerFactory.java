package app.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import app.remote.PageApi;
import app.remote.RetrofitFactory;
import javax.inject.Provider;

/**
 * Produces PageApi despite the class name; its only input is RetrofitFactory.
 */
public final class PlayerFactory implements Factory<PageApi> {
    public final Provider<RetrofitFactory> providerA;

    public PlayerFactory(Provider<RetrofitFactory> providerA) {
        this.providerA = providerA;
    }

    @Override
    public PageApi get() {
        // Calls the module again on every get(); nothing is cached.
        return providePageApi(providerA.get());
    }
    public static PlayerFactory create(Provider<RetrofitFactory> providerA) {
        return new PlayerFactory(providerA);
    }

    public static PageApi providePageApi(RetrofitFactory playerApi) {
        return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.providePageApi(playerApi));
    }
}
