/*
 * Provider methods that build the app's HTTP clients, Retrofit services, parser, storage and
 * plugin objects, called by the generated factories through the shared INSTANCE. Most service
 * methods take a RetrofitFactory and only ask it for one interface; the purchase service also gets
 * an explicit OkHttpClient. Build flags in BuildConfig choose between bundled config sources read
 * from raw resources and remote ones. The download-manager and in-app-purchase methods read the S3
 * config held by ConfigRepository and may return null when no enabled feature entry is found. The
 * module keeps no fields, so calls can come in any order.
 */
package app.di;

import android.app.Application;

import app.plugins.PluginLoader;
import app.config.repository.ConfigRepository;
import app.config.ActivityExtensions;
import app.config.FeatureFlags;
import app.remote.AuthApi;
import app.remote.CachedConfigService;
import app.remote.CatalogApi;
import app.remote.ConfigApi;
import app.remote.PageApi;
import app.remote.PlaybackApi;
import app.remote.PurchaseApi;
import app.remote.RetrofitFactory;
import app.remote.S3ConfigApi;
import app.remote.S3ConfigService;
import app.remote.UserApi;
import co.cytero.app.BuildConfig;

import com.goalcast.goalcast.R;

import okhttp3.OkHttpClient;
import network.LoggingConfig;
import network.ApiInterceptor;
import network.HttpLogger;
import app.parser.OneParser;
import parsing.ParserAdapter;
import retrofit2.Converter;
import javax.inject.Provider;
import kotlin.jvm.internal.Intrinsics;
import storage.PersistentStorage;
import storage.PreferencesStorage;
import time.ServerTime;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.logging.HttpLoggingInterceptor;

import tv.accedo.one.app.bootstrap.BootstrapActivity;
import tv.accedo.one.core.model.config.GenericFeatureConfig;
import tv.accedo.one.core.model.config.OfflineConfig;
import tv.accedo.one.core.plugins.interfaces.DownloadManager;
import tv.accedo.one.core.plugins.interfaces.IapPlugin;

public final class AppModule {

    /**
     * The shared instance that every generated factory here calls into; it has no fields, so
     * sharing it carries no state between calls.
     */
    public static final AppModule INSTANCE = new AppModule();

    public HttpLogger provideHttpLogger() {
        return new HttpLogger();
    }

    public String provideApiKey() {
        return "YOUR_API_KEY";
    }

    public AuthApi provideAuthService(RetrofitFactory serviceFactory) {
        // Intrinsics.checkNotNullParameter throws at once, naming the parameter, when a null
        // reaches this method; the other provider methods guard their inputs the same way.
        Intrinsics.checkNotNullParameter(serviceFactory, "serviceFactory");
        return serviceFactory.createService(AuthApi.class);
    }

    public String provideBaseUrl() {
        // The one.backend.url system property points the app at a backend on this machine.
        String backend = System.getProperty("one.backend.url");
        if (backend != null) return backend + "{{app.apiHash}}";
        return "https://{{app.orgHash}}.customer.core.backend.example/{{app.apiHash}}";
    }

    public ConfigApi provideConfigApi(Application application, OneParser oneParser, RetrofitFactory serviceFactory) {
        Intrinsics.checkNotNullParameter(application, "application");
        Intrinsics.checkNotNullParameter(oneParser, "oneParser");
        Intrinsics.checkNotNullParameter(serviceFactory, "serviceFactory");
        ConfigApi configApi = serviceFactory.createService(ConfigApi.class);
        // Checks the boxed flag before unboxing it, so a null flag fails with a named message
        // rather than a bare unboxing error.
        Boolean bundled = BuildConfig.API_CONFIG_URL_BUNDLED;
        Intrinsics.checkNotNullExpressionValue(bundled, "API_CONFIG_URL_BUNDLED");
        // A bundled config wraps the remote service with the config shipped in the app.
        return bundled.booleanValue() ? new CachedConfigService(application, oneParser, configApi, R.raw.bundled_core_config) : configApi;
    }

    public String provideBootstrapUrl() {
        String backend = System.getProperty("one.backend.url");
        if (backend != null) return backend + "{{app.apiHash}}/{{platform.device}}.json";
        return "https://{{app.orgHash}}.bootstrap.core.backend.example/{{app.apiHash}}/{{platform.device}}.json";
    }

    public CatalogApi provideCatalogApi(RetrofitFactory serviceFactory) {
        Intrinsics.checkNotNullParameter(serviceFactory, "serviceFactory");
        return serviceFactory.createService(CatalogApi.class);
    }

    public Converter.Factory provideConverterFactory(OneParser oneParser) {
        Intrinsics.checkNotNullParameter(oneParser, "oneParser");
        // Wraps OneParser as a Retrofit Converter.Factory so that response bodies are parsed by
        // it.
        return new ParserAdapter(oneParser);
    }

    public String provideBootstrapActivityName() {
        return BootstrapActivity.class.getName();
    }


    public String provideDefaultLanguage() {
        return "en";
    }


    public DownloadManager provideDownloadManager(PluginLoader pluginLoader, ConfigRepository configRepository) {
        Intrinsics.checkNotNullParameter(pluginLoader, "pluginLoader");
        Intrinsics.checkNotNullParameter(configRepository, "configRepository");
        // The first enabled offline config decides the download manager.
        Iterator<OfflineConfig> iterator = configRepository.getS3Config().getFeatures().getOffline().iterator();
        Object item;
        OfflineConfig config;
        // Walks the list until the first entry whose getEnabled() is true; with [disabled A,
        // enabled B, enabled C] the loop stops at B. With an empty list, or with no enabled entry,
        // it leaves item as null.
        do {
            if (!iterator.hasNext()) {
                item = null;
                break;
            }
            item = iterator.next();
            config = (OfflineConfig) item;
        } while (!config.getEnabled());

        config = (OfflineConfig) item;
        // A null result means downloads stay without a manager, so callers of this provider must
        // accept null.
        return config != null ? pluginLoader.createDownloadManager(config) : null;
    }

    public PageApi providePageApi(RetrofitFactory serviceFactory) {
        Intrinsics.checkNotNullParameter(serviceFactory, "serviceFactory");
        return serviceFactory.createService(PageApi.class);
    }

    public PurchaseApi providePurchaseApi(RetrofitFactory serviceFactory, OkHttpClient okHttpClient) {
        Intrinsics.checkNotNullParameter(serviceFactory, "serviceFactory");
        Intrinsics.checkNotNullParameter(okHttpClient, "okHttpClient");
        // Unlike the other services, this one is built on the caller-supplied client and not on
        // RetrofitFactory's default one.
        return serviceFactory.createServiceWithClient(PurchaseApi.class, okHttpClient);
    }

    public IapPlugin provideIapPlugin(Provider<ConfigRepository> configRepository, PluginLoader pluginLoader) {
        Intrinsics.checkNotNullParameter(configRepository, "configRepository");
        Intrinsics.checkNotNullParameter(pluginLoader, "pluginLoader");
        // The repository comes through a Provider, so it is resolved only when this method runs; a
        // null iapConfig means no enabled IAP feature was found, and null is returned.
        GenericFeatureConfig iapConfig = FeatureFlags.findEnabledIap(configRepository.get().getS3Config());
        return iapConfig != null ? pluginLoader.createIapPlugin(iapConfig) : null;
    }

    public HttpLoggingInterceptor provideLoggingInterceptor(HttpLogger httpLogger) {
        Intrinsics.checkNotNullParameter(httpLogger, "httpLogger");
        // BODY logs headers and bodies of requests and responses; BASIC logs only the request line
        // and the response status, size and time.
        HttpLoggingInterceptor.Level level = LoggingConfig.INSTANCE.isEnabled() ? HttpLoggingInterceptor.Level.BODY : HttpLoggingInterceptor.Level.BASIC;
        return (new HttpLoggingInterceptor(httpLogger)).setLevel(level);
    }

    public long provideTimestamp() {
        Long serverTime = ServerTime.now();
        // Falls back to the device clock in milliseconds when ServerTime has no value yet.
        return serverTime != null ? serverTime.longValue() : System.currentTimeMillis();
    }

    public OkHttpClient provideOkHttpClient(Application application, ApiInterceptor apiInterceptor, HttpLoggingInterceptor loggingInterceptor) {
        Intrinsics.checkNotNullParameter(application, "application");
        Intrinsics.checkNotNullParameter(apiInterceptor, "apiInterceptor");
        Intrinsics.checkNotNullParameter(loggingInterceptor, "loggingInterceptor");
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // The logging interceptor is added only when ActivityExtensions.isAndroidTv reports true;
        // other devices get no HTTP logging from this client.
        if (ActivityExtensions.isAndroidTv(application)) {
            builder.addInterceptor(loggingInterceptor);
        }

        // OkHttp runs application interceptors in the order they were added, so the logger sees
        // each request before ApiInterceptor changes it and sees the response after it.
        builder.addInterceptor(apiInterceptor);
        return builder.build();
    }

    public OneParser provideOneParser(Application application) {
        Intrinsics.checkNotNullParameter(application, "application");
        return new OneParser(application);
    }

    public String provideShortKey() {
        return "YOUR_SHORT_KEY";
    }

    public PersistentStorage provideStorage(Application application) {
        Intrinsics.checkNotNullParameter(application, "application");
        // The mask 2 makes the constructor use its default for the second argument.
        return new PreferencesStorage(application, null, 2, null);
    }

    public PlaybackApi providePlaybackApi(RetrofitFactory serviceFactory) {
        Intrinsics.checkNotNullParameter(serviceFactory, "serviceFactory");
        return serviceFactory.createService(PlaybackApi.class);
    }

    public S3ConfigApi provideS3ConfigApi(Application application, OneParser oneParser, RetrofitFactory serviceFactory) {
        Intrinsics.checkNotNullParameter(application, "application");
        Intrinsics.checkNotNullParameter(oneParser, "oneParser");
        Intrinsics.checkNotNullParameter(serviceFactory, "serviceFactory");
        Boolean bundled = BuildConfig.API_CONFIG_URL_BUNDLED;
        Intrinsics.checkNotNullExpressionValue(bundled, "API_CONFIG_URL_BUNDLED");
        // With a bundled config, the service reads only the raw resource and does not wrap a
        // remote one as provideConfigApi does; otherwise createRemoteService is used instead of
        // createService.
        return bundled.booleanValue() ? new S3ConfigService(application, oneParser, R.raw.bundled_s3_config) : serviceFactory.createRemoteService(S3ConfigApi.class);
    }

    /**
     * Builds the same interceptor chain as provideOkHttpClient, so a change to one should be
     * matched in the other; only the two timeouts differ.
     */
    public OkHttpClient provideTimeoutOkHttpClient(Application application, ApiInterceptor apiInterceptor, HttpLoggingInterceptor loggingInterceptor) {
        Intrinsics.checkNotNullParameter(application, "application");
        Intrinsics.checkNotNullParameter(apiInterceptor, "apiInterceptor");
        Intrinsics.checkNotNullParameter(loggingInterceptor, "loggingInterceptor");
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        if (ActivityExtensions.isAndroidTv(application)) {
            builder.addInterceptor(loggingInterceptor);
        }

        builder.addInterceptor(apiInterceptor);
        builder.connectTimeout(30L, TimeUnit.SECONDS);
        builder.readTimeout(30L, TimeUnit.SECONDS);
        return builder.build();
    }

    public UserApi provideUserApi(RetrofitFactory serviceFactory) {
        Intrinsics.checkNotNullParameter(serviceFactory, "serviceFactory");
        return serviceFactory.createService(UserApi.class);
    }

    public Map<String, String> provideAppIdMap() {
        // Returns the BuildConfig map object itself without copying it, so every caller shares one
        // map.
        Map<String, String> appIds = BuildConfig.X_APPLICATION_IDS;
        Intrinsics.checkNotNullExpressionValue(appIds, "X_APPLICATION_IDS");
        return appIds;
    }
}
