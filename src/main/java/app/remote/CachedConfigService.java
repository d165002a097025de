/*
 * ConfigApi implementation that serves the main config from a raw resource bundled with the app
 * and forwards every other call to a wrapped ConfigApi. getConfig reads the resource text, decodes
 * it with the parser's Json instance and returns the OneConfig directly. The call therefore
 * completes without suspending, and its continuation is unused. Locales, translations, bootstrap
 * and menu still go through configService with the caller's continuation.
 */
package app.remote;

import android.app.Application;

import app.config.ActivityExtensions;
import app.parser.OneParser;

import kotlin.coroutines.Continuation;

import tv.accedo.one.core.model.config.Bootstrap;
import tv.accedo.one.core.model.config.OneConfig;
import tv.accedo.one.core.model.config.OneLocales;
import tv.accedo.one.core.model.config.OneMenu;
import tv.accedo.one.core.model.config.OneTranslations;

public final class CachedConfigService implements ConfigApi {
    public final Application application;
    public final OneParser oneParser;
    public final ConfigApi configService;
    /**
     * Raw resource id of the bundled config JSON. Malformed JSON in this resource makes
     * decodeFromString throw from getConfig.
     */
    public final int resourceId;

    @Override
    public Object getConfig(Continuation<? super OneConfig> continuation) {
        // The config is read from the bundled raw resource instead of the network
        return this.oneParser.getJson().decodeFromString(OneConfig.Companion.serializer(), ActivityExtensions.readRawResource(this.application, this.resourceId));
    }

    @Override
    public Object getLocales(Continuation<? super OneLocales> continuation) {
        return this.configService.getLocales(continuation);
    }

    @Override
    public Object getTranslations(String locale, Continuation<? super OneTranslations> continuation) {
        return this.configService.getTranslations(locale, continuation);
    }

    @Override
    public Object getBootstrap(String url, Continuation<? super Bootstrap> continuation) {
        return this.configService.getBootstrap(url, continuation);
    }

    @Override
    public Object getMenu(String formFactor, Continuation<? super OneMenu> continuation) {
        return this.configService.getMenu(formFactor, continuation);
    }

    public CachedConfigService(Application application, OneParser oneParser, ConfigApi configService, int resourceId) {
        this.application = application;
        this.oneParser = oneParser;
        this.configService = configService;
        this.resourceId = resourceId;
    }
}
