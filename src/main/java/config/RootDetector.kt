package config

import android.content.Context
import android.os.Build
import java.io.File

/**
 * The protection gate's check: whether the device is rooted, by a su binary in the usual places
 * or a system built with test keys.
 */
object RootDetector {
    private val suPaths = listOf(
        "/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/su", "/system/sbin/su",
        "/vendor/bin/su", "/su/bin/su", "/data/local/su", "/data/local/bin/su", "/data/local/xbin/su",
    )

    @Suppress("UNUSED_PARAMETER")
    fun isRooted(context: Context): Boolean =
        Build.TAGS?.contains("test-keys") == true || suPaths.any { File(it).exists() }
}
