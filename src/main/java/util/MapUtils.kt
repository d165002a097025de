package util

import app.config.ContentUtilsKt

/**
 * Reads nested values of maps.
 */
object MapUtils {
    /** The value at [keyPath] in [map], or null. */
    fun getByPath(map: Any?, keyPath: List<String>): Any? = map?.let { ContentUtilsKt.getValueByKeyPath(it, keyPath) }
}
