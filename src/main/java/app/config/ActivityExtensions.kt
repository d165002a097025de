@file:JvmName("ActivityExtensions")

package app.config

import android.annotation.SuppressLint
import android.app.Application
import android.content.Context
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat

/**
 * The text of a raw resource, such as a bundled config.
 */
fun Context.readRawResource(resId: Int): String =
    resources.openRawResource(resId).bufferedReader().use { it.readText() }

/**
 * Whether this is a TV: a device in television UI mode or without a touch screen.
 */
fun Context.isTv(): Boolean =
    resources.configuration.uiMode and Configuration.UI_MODE_TYPE_MASK == Configuration.UI_MODE_TYPE_TELEVISION ||
        !packageManager.hasSystemFeature(PackageManager.FEATURE_TOUCHSCREEN)

/**
 * Whether the screen is at least 600dp wide on its shorter side.
 */
fun Context.isTablet(): Boolean = resources.configuration.smallestScreenWidthDp >= 600

/**
 * Whether the screen is large or bigger.
 */
fun Context.isLargeScreen(): Boolean =
    resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK >= Configuration.SCREENLAYOUT_SIZE_LARGE

/**
 * The drawable named [name] among the app's resources, or null when there is none.
 */
@SuppressLint("DiscouragedApi")
fun Context.loadDrawable(name: String): Drawable? =
    resources.getIdentifier(name, "drawable", packageName).takeIf { it != 0 }?.let { ContextCompat.getDrawable(this, it) }

/**
 * The kind of device this is, as the backend names form factors: "tv", "tablet" or "mobile".
 */
fun Context.deviceType(): String = when {
    isTv() -> "tv"
    isTablet() -> "tablet"
    else -> "mobile"
}

/**
 * The key the backend serves this app's menu for: its form factor.
 */
fun Application.getAppKey(): String = deviceType()

// ui

/**
 * The colour [id] among the app's resources.
 */
fun Context.getColorCompat(@androidx.annotation.ColorRes id: Int): Int = ContextCompat.getColor(this, id)

/**
 * [dp] density-independent pixels in pixels of this screen.
 */
fun Context.dpToPx(dp: Int): Int = Math.round(dp * resources.displayMetrics.density)

/**
 * The layout inflater for this context.
 */
val Context.layoutInflater: android.view.LayoutInflater get() = android.view.LayoutInflater.from(this)

/**
 * The layout [layoutRes] inflated with [parent]'s layout parameters, attached to it when [attach].
 */
fun Context.inflate(@androidx.annotation.LayoutRes layoutRes: Int, parent: android.view.ViewGroup?, attach: Boolean): android.view.View =
    layoutInflater.inflate(layoutRes, parent, attach)

/**
 * The colour [id] among the app's resources, for this view.
 */
fun android.view.View.getColor(@androidx.annotation.ColorRes id: Int): Int = context.getColorCompat(id)

/**
 * The colour [id] with its alpha set to [alpha], from 0 (transparent) to 1 (opaque).
 */
fun android.view.View.getColorWithAlpha(@androidx.annotation.ColorRes id: Int, alpha: Float): Int =
    androidx.core.graphics.ColorUtils.setAlphaComponent(getColor(id), Math.round(alpha.coerceIn(0f, 1f) * 255))

/**
 * Whether this is an Android TV: a device in television UI mode or with the leanback feature.
 */
fun Context.isAndroidTv(): Boolean =
    resources.configuration.uiMode and Configuration.UI_MODE_TYPE_MASK == Configuration.UI_MODE_TYPE_TELEVISION ||
        packageManager.hasSystemFeature(PackageManager.FEATURE_LEANBACK)

/**
 * Whether this device is watched as a TV: an Android TV, or one without a touch screen.
 */
fun Context.isTvDevice(): Boolean = isAndroidTv() || isTv()

/**
 * Whether this device is made by Amazon (a Fire TV or Fire tablet).
 */
@Suppress("UnusedReceiverParameter")
fun Context.isAmazonDevice(): Boolean = android.os.Build.MANUFACTURER.equals("Amazon", ignoreCase = true)

/**
 * Whether the app came from the Amazon Appstore, or runs on an Amazon device.
 */
fun Context.isAppstoreDevice(): Boolean = isAmazonDevice() || installerPackage() == "com.amazon.venezia"

@Suppress("DEPRECATION")
private fun Context.installerPackage(): String? = runCatching {
    if (android.os.Build.VERSION.SDK_INT >= 30) packageManager.getInstallSourceInfo(packageName).installingPackageName
    else packageManager.getInstallerPackageName(packageName)
}.getOrNull()

/**
 * Whether this device can bootstrap from the backend now: it is online. Offline, the app starts
 * from what it cached.
 */
fun Context.isRemoteBootstrapDevice(): Boolean = isOnline()

/**
 * Whether the still-watching prompt applies here: on TV devices, where playback runs unattended.
 */
fun Context.isStillWatchingSupported(): Boolean = isTvDevice()

/**
 * Whether the system's Watch Next row is there: Android TV from API 26, not Amazon's.
 */
fun Context.supportsWatchNext(): Boolean = android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O && isAndroidTv() && !isAmazonDevice()

/**
 * Whether the active network is connected.
 */
fun Context.isOnline(): Boolean {
    val connectivityManager = getSystemService(Context.CONNECTIVITY_SERVICE) as? android.net.ConnectivityManager ?: return false
    @Suppress("DEPRECATION")
    return connectivityManager.activeNetworkInfo?.isConnected == true
}

/**
 * Whether this is a phone: neither a TV nor a tablet.
 */
val Context.isPhone: Boolean get() = !isTv() && !isTablet()
