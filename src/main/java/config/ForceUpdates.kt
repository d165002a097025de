package config

import android.content.Context
import android.os.Build
import tv.accedo.one.core.model.config.ForceUpdate

/**
 * Whether this app must be updated before use: its version is below the feature's
 * minimumRequiredAppVersion, or the system's API level below minimumRequiredOSVersion.
 */
fun isForceUpdateRequired(forceUpdate: ForceUpdate, context: Context): Boolean {
    @Suppress("DEPRECATION")
    val appVersion = context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""
    return compareVersions(appVersion, forceUpdate.properties.minimumRequiredAppVersion) < 0 ||
        Build.VERSION.SDK_INT < forceUpdate.properties.minimumRequiredOSVersion
}

/** Compares dotted versions part by part as numbers ("4.9" < "4.10"); missing parts count as 0. */
internal fun compareVersions(a: String, b: String): Int {
    val left = a.split('.').map { part -> part.takeWhile { it.isDigit() }.toIntOrNull() ?: 0 }
    val right = b.split('.').map { part -> part.takeWhile { it.isDigit() }.toIntOrNull() ?: 0 }
    for (i in 0 until maxOf(left.size, right.size)) {
        val diff = left.getOrElse(i) { 0 }.compareTo(right.getOrElse(i) { 0 })
        if (diff != 0) return diff
    }
    return 0
}
