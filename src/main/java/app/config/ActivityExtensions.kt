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

// playback

/**
 * Whether this is a phone: neither a TV nor a tablet.
 */
val Context.isPhone: Boolean get() = !isTv() && !isTablet()

/**
 * The layout inflater for this context.
 */
val Context.layoutInflater: android.view.LayoutInflater get() = android.view.LayoutInflater.from(this)

/**
 * [dp] density-independent pixels in pixels of this screen.
 */
fun Context.dpToPx(dp: Int): Int = Math.round(dp * resources.displayMetrics.density)

/**
 * The colour [id] among the app's resources, for this view.
 */
fun android.view.View.getColor(@androidx.annotation.ColorRes id: Int): Int = ContextCompat.getColor(context, id)

/**
 * The colour [id] with its alpha set to [alpha], from 0 (transparent) to 1 (opaque).
 */
fun android.view.View.getColorWithAlpha(@androidx.annotation.ColorRes id: Int, alpha: Float): Int =
    androidx.core.graphics.ColorUtils.setAlphaComponent(getColor(id), Math.round(alpha.coerceIn(0f, 1f) * 255))

/**
 * Whether the still-watching prompt applies here: on TVs, where playback runs unattended.
 */
fun Context.isStillWatchingSupported(): Boolean = isTv()

/**
 * Whether the system's Watch Next row is there: Android TV (leanback) from API 26, not Amazon's.
 */
fun Context.supportsWatchNext(): Boolean =
    android.os.Build.VERSION.SDK_INT >= 26 && packageManager.hasSystemFeature(PackageManager.FEATURE_LEANBACK) &&
        !android.os.Build.MANUFACTURER.equals("Amazon", ignoreCase = true)
