package config

import android.content.Context
import app.config.isPhone as isPhoneDevice
import app.config.isTablet as isTabletDevice
import app.config.isTv as isTvDevice

/**
 * Whether [context] runs on a TV.
 */
fun isTv(context: Context): Boolean = context.isTvDevice()

/**
 * Whether [context] runs on a tablet.
 */
fun isTablet(context: Context): Boolean = context.isTabletDevice()

/**
 * Whether [context] runs on a phone.
 */
fun isPhone(context: Context): Boolean = context.isPhoneDevice
