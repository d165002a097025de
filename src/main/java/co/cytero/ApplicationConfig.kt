package co.cytero

/**
 * The build's application values, as BuildConfig.CONFIG holds them. Values whose use the app does
 * not show are named by their place.
 */
data class ApplicationConfig(
    val applicationId: String,
    val versionName: String,
    val versionCode: Int,
    val appName: String,
    val apiUrl: String,
    val searchUrl: String,
    val appUrl: String,
    val storeUrl: String,
    val castAppId: String,
    val value10: Boolean,
    val value11: String,
    val apiKey: String,
    val value13: String,
    val settings: ApplicationSettings,
)
