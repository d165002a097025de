package app.config

import android.content.Context

/**
 * The device checks of the start-up, callable as `DeviceChecks.isTvDevice(context)`.
 */
object DeviceChecks {
    fun isAppstoreDevice(context: Context): Boolean = context.isAppstoreDevice()

    fun isTvDevice(context: Context): Boolean = context.isTvDevice()

    fun isAmazonDevice(context: Context): Boolean = context.isAmazonDevice()

    fun isRemoteBootstrapDevice(context: Context): Boolean = context.isRemoteBootstrapDevice()
}
