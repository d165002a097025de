@file:JvmName("ActivityExtensions")

package app.config

import android.content.Context

/**
 * The text of a raw resource, such as a bundled config.
 */
fun Context.readRawResource(resId: Int): String =
    resources.openRawResource(resId).bufferedReader().use { it.readText() }
