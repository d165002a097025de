/*
 * Retrofit description of configuration reads: app config, available locales, translations per
 * locale, a bootstrap document at a caller-given URL, and the menu for a form factor.
 * CachedConfigService also implements it, replacing getConfig with a bundled copy and delegating
 * the rest.
 */
package app.remote;

import kotlin.coroutines.Continuation;

import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Url;

import tv.accedo.one.core.model.config.Bootstrap;
import tv.accedo.one.core.model.config.OneConfig;
import tv.accedo.one.core.model.config.OneLocales;
import tv.accedo.one.core.model.config.OneMenu;
import tv.accedo.one.core.model.config.OneTranslations;

public interface ConfigApi {
    @GET("config")
    Object getConfig(Continuation<? super OneConfig> continuation);

    @GET("i18n/locales")
    Object getLocales(Continuation<? super OneLocales> continuation);

    @GET("i18n/translations/{locale}")
    Object getTranslations(@Path("locale") String locale, Continuation<? super OneTranslations> continuation);

    @GET
    Object getBootstrap(@Url String url, Continuation<? super Bootstrap> continuation);

    @GET("menu")
    Object getMenu(@Query("form-factor") String formFactor, Continuation<? super OneMenu> continuation);
}
