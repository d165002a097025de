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
