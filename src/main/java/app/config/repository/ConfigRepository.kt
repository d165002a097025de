/*
 * Keeps the app's remote configuration (app config, S3 config, locales, translations, menu and
 * bootstrap) in memory. On construction, a background coroutine restores each value from
 * persistent storage. Each refresh method then fetches a fresh value on the IO dispatcher, saves
 * it, stores it in its field and pushes it on to the binding context, the translation cache or the
 * service variation. Callers can wait on the init job before reading. The getters fall back to
 * empty defaults while a value is missing.
 */
package app.config.repository

import android.app.Application
import android.graphics.Color
import app.config.ColorParser
import app.config.getAppKey
import binding.GlobalContext
import binding.entry
import logging.Logger
import app.remote.ApiResult
import app.remote.ConfigApi
import app.remote.ResponseHandler
import app.remote.S3ConfigApi
import app.remote.ServiceVariation
import storage.PersistentStorage
import translations.TranslationCache
import app.userdata.UserSettings
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import tv.accedo.one.core.model.config.Bootstrap
import tv.accedo.one.core.model.config.OneConfig
import tv.accedo.one.core.model.config.OneLocales
import tv.accedo.one.core.model.config.OneMenu
import tv.accedo.one.core.model.config.OneTranslations
import tv.accedo.one.core.model.config.S3Config
import tv.accedo.one.core.model.config.Theme

class ConfigRepository(
    private val application: Application,
    private val responseHandler: ResponseHandler,
    private val s3ConfigService: S3ConfigApi,
    private val configService: ConfigApi,
    private val persistentStorage: PersistentStorage,
    private val preferencesDataStore: UserSettings,
    private val serviceVariation: ServiceVariation,
    private val defaultLocale: String,
) {

    private var menu: OneMenu? = null
    private var s3Config: S3Config? = null
    private var locales: OneLocales? = null
    private var bootstrap: Bootstrap? = null
    private var translations: OneTranslations? = null
    private var config: OneConfig? = null
    /**
     * Starts at the constructor's default and is replaced only by applyLocales. The translation
     * storage key and the translation cache both depend on it.
     */
    private var currentLocale = defaultLocale

    /**
     * These getters return a new empty instance when nothing has loaded yet, so callers never get
     * null. Use isInitialized to tell a real value from a default.
     */
    fun getS3Config(): S3Config = s3Config ?: S3Config()
    fun getLocales(): OneLocales = locales ?: OneLocales()
    fun getMenu(): OneMenu = menu ?: OneMenu()
    fun getConfig(): OneConfig = config ?: OneConfig()
    fun getCurrentLocale(): String = currentLocale

    // Restores the cached values from persistent storage.
    private val initJob: Job = GlobalScope.launch {
        // Locales are applied before translations are read because the translation key ends with
        // currentLocale. A read that throws leaves its field null and skips its apply step. The
        // fields above are initialized before this coroutine starts because they are declared
        // earlier.
        locales = try { persistentStorage.get(KEY_LOCALES, OneLocales::class) } catch (exception: Exception) {null}
        locales?.let { applyLocales(it) }

        translations = try { persistentStorage.get(KEY_TRANSLATION + currentLocale, OneTranslations::class) } catch (exception: Exception) {null}
        translations?.let { initTranslations(it) }

        config =  try { persistentStorage.get(KEY_CONFIG, OneConfig::class)} catch (exception: Exception) {null}
        config?.let { applyTheme(it.theme) }

        s3Config = try { persistentStorage.get(KEY_S3CONFIG, S3Config::class)} catch (exception: Exception) {null}
        s3Config?.let { applyS3Config(it) }

        bootstrap = try { persistentStorage.get(KEY_BOOTSTRAP, Bootstrap::class) } catch (exception: Exception) {null}
        bootstrap?.let { serviceVariation.applyBootstrap(it) }

        menu = try { persistentStorage.get(KEY_MENU, OneMenu::class) } catch (exception: Exception) {null}
    }

    /**
     * Callers can join this job so the getters return restored values rather than defaults.
     */
    fun getInitJob() = initJob

    /**
     * Each color string is normalized and then parsed to an Int. An unparsable entry is logged and
     * left out, so colorMap can hold fewer keys than theme.color. Both the theme and the map are
     * posted to the binding context.
     */
    fun applyTheme(theme: Theme) {
        val colorMap = mutableMapOf<String, Int>()
        theme.color.forEach { (name, value) ->
            try {
                colorMap[name] = Color.parseColor(ColorParser.normalizeArgbHex(value))
            } catch (exception: Exception) {
                Logger.error("Unparsable color '$value' found for key '$name'")
            }
        }
        GlobalContext.bindingContext.post(entry("theme", theme))
        GlobalContext.bindingContext.post(entry("colorMap", colorMap))
    }

    fun applyBootstrap(bootstrap: Bootstrap) {
        this.serviceVariation.applyBootstrap(bootstrap)
    }

    /**
     * The cache for the current locale is cleared first so that namespaces from an earlier load do
     * not linger. A namespace that fails to load is logged and skipped, and the whole object is
     * still posted.
     */
    fun initTranslations(value: OneTranslations) {
        TranslationCache.clear(currentLocale)
        for (entry in value.jsonByNamespace) {
            try {
                TranslationCache.put(currentLocale, entry.key, entry.value)
            } catch (exception: Exception) {
                Logger.error(exception, "ConfigRepository.initTranslations() has failed to load namespace '$entry' for locale '$currentLocale'.")
            }
        }
        GlobalContext.bindingContext.post(value)
    }

    fun applyLocales(locales: OneLocales) {
        val previousPreferredLanguage = preferencesDataStore.getPreferredLanguage()
        val deviceSystemLanguage = Locale.getDefault().toString()
        // Example: saved "en", device "sv_SE", available "en_US" and "sv" with fallback "sv". The
        // saved language matches "en_US" by prefix, so the result is "en_US". Because "en" matches
        // "en_US", the preference is not rewritten.
        val nextLocale = pickLocale(
            availableLocales = locales.locales,
            userSavedLanguage = preferencesDataStore.getPreferredLanguage(),
            deviceLocale = deviceSystemLanguage
        )
        // The preference is written only when the chosen locale differs in language from the saved
        // one. A blank saved value never matches a non-blank code, so it gets replaced.
        if (!matchesLocale(previousPreferredLanguage, nextLocale)) {
            preferencesDataStore.setPreferredLanguage(nextLocale)
        }
        currentLocale = nextLocale
    }

    /**
     * Posts the parental guidance system under "app" and the theme images under "images".
     */
    fun applyS3Config(config: S3Config) {
        GlobalContext.bindingContext.post(entry("app", mapOf(
            "parentalGuidanceSystem" to config.general.parentalGuidanceSystem
        )))
        GlobalContext.bindingContext.post(entry("images", config.theme.image))
    }

    /**
     * True only when all six values have loaded, from storage or a refresh. The getters' empty
     * defaults do not count.
     */
    fun isInitialized() = s3Config != null && config != null && translations != null && menu != null && locales != null && bootstrap != null

    suspend fun refreshS3Config(): ApiResult<S3Config> {
        return try {
            // The config URL is passed through the binding context's resolveBindings before the
            // request is made. An exception thrown before the assignment leaves the previous
            // s3Config in place and comes back as an error result.
            val response = withContext(Dispatchers.IO) { s3ConfigService.getS3Config(GlobalContext.bindingContext.resolveBindings(serviceVariation.resolveConfigUrl())) }
            persistentStorage.set(KEY_S3CONFIG, response, S3Config::class)
            s3Config = response
            applyS3Config(response)
            responseHandler.success(response)
        } catch (exception: Exception) {
            return responseHandler.error(exception)
        }
    }

    suspend fun refreshConfig(): ApiResult<OneConfig> {
        return try {
            // The field and theme are updated only after the response is saved, so a failed save
            // leaves the old config in use.
            val response = withContext(Dispatchers.IO) { configService.getConfig() }
            persistentStorage.set(KEY_CONFIG, response, OneConfig::class)
            config = response
            applyTheme(response.theme)
            return responseHandler.success(response)
        } catch (exception: Exception) {
            return responseHandler.error(exception)
        }
    }

    suspend fun refreshTranslations(): ApiResult<Triple<String, OneLocales, OneTranslations>> {
        return try {
            // Locales must be fetched and applied first because the translations request uses the
            // currentLocale that applyLocales picks. If the translations step fails, the new
            // locales stay saved and applied.
            val supportedLocalesResponse = withContext(Dispatchers.IO) { configService.getLocales() }
            persistentStorage.set(KEY_LOCALES, supportedLocalesResponse,  OneLocales::class)
            locales = supportedLocalesResponse
            applyLocales(supportedLocalesResponse)
            val translationsResponse =  withContext(Dispatchers.IO) { configService.getTranslations(currentLocale) }
            persistentStorage.set(KEY_TRANSLATION + currentLocale, translationsResponse, OneTranslations::class)
            translations = translationsResponse
            initTranslations(translationsResponse)
            return responseHandler.success(Triple(currentLocale, supportedLocalesResponse, translationsResponse))
        } catch (exception: Exception) {
            return responseHandler.error(exception)
        }
    }

    suspend fun refreshMenu(): ApiResult<OneMenu> {
        return try {
            // The menu is requested with the application's app key and, unlike the other
            // refreshes, has no apply step.
            val response = withContext(Dispatchers.IO) { configService.getMenu(application.getAppKey()) }
            persistentStorage.set(KEY_MENU, response, OneMenu::class)
            menu = response
            return responseHandler.success(response)
        } catch (exception: Exception) {
            return responseHandler.error(exception)
        }
    }

    /**
     * Returns nothing, so callers cannot see a failure. The log message leaves out the exception,
     * and the previous bootstrap stays in effect.
     */
    suspend fun refreshBootstrap() {
        try {
            val response = withContext(Dispatchers.IO) { configService.getBootstrap(serviceVariation.getBootstrapUrl()) }
            persistentStorage.set(KEY_BOOTSTRAP, response, Bootstrap::class)
            bootstrap = response
            this.serviceVariation.applyBootstrap(response)
        } catch (exception: Exception) {
            Logger.error("RefreshBootstrap request was not successful.")
        }
    }

    companion object {
        /**
         * Translations are stored per locale by appending the locale code to this key.
         */
        private const val KEY_TRANSLATION = "KEY_TRANSLATION"
        private const val KEY_CONFIG = "KEY_CONFIG"
        private const val KEY_LOCALES = "KEY_LOCALES"
        private const val KEY_MENU = "KEY_MENU"
        private const val KEY_S3CONFIG = "KEY_S3CONFIG"
        private const val KEY_BOOTSTRAP = "KEY_BOOTSTRAP"

        // Prefers the saved language, then the device locale, then the fallback locale.
        fun pickLocale(
            availableLocales: List<OneLocales.OneLocale>?,
            userSavedLanguage: String,
            deviceLocale: String
        ): String {
            // A null list gives "". The fallback is the first entry flagged as fallback, and "" is
            // returned if no match and no fallback exist.
            if (availableLocales == null) return ""
            val fallback = availableLocales.find { it.fallback }?.code
            return availableLocales.find {
                userSavedLanguage.isNotBlank() && matchesLocale(it.code, userSavedLanguage)
            }?.code ?: availableLocales.find {
                matchesLocale(it.code, deviceLocale)
            }?.code ?: fallback ?: ""
        }

        fun matchesLocale(source: String, test: String): Boolean {
            // Two codes match when they are equal or share the segment before the first "_" or
            // "-". For example, "en_US" and "en-GB" both reduce to "en" and match.
            return source == test || source.split("_", "-").first() == test.split("_", "-").first()
        }
    }

    // auth

    /** The S3 config, where the account features (registration, forgotten password) are set. */
    fun getAuthConfig(): S3Config = getS3Config()

    /** The app's config, where the feature settings (such as second-screen sign-in) are. */
    fun getAppConfig(): OneConfig = getConfig()
}
