@file:JvmName("DatePatternProvider")

package app.config

/**
 * The pattern of the backend's dates, which Liquid's date filter is taught to read.
 */
val datePattern = "yyyy-MM-dd'T'HH:mm:ss'Z'"
