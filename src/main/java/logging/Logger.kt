/*
 * Sends the app's log lines to Android's Log under the one tag in TAG, with one method per level.
 * The methods that take a Throwable add its stack trace to the entry.
 */
package logging

import android.util.Log

/**
 * The app's log, written to Android's log under one tag.
 */
object Logger {
    private const val TAG = "OneApp"

    /**
     * The .let { } drops the int that Log returns, so every method returns Unit to Kotlin callers
     * and void to Java callers.
     */
    @JvmStatic fun v(message: String) = Log.v(TAG, message).let { }

    @JvmStatic fun d(message: String) = Log.d(TAG, message).let { }

    @JvmStatic fun info(message: String) = Log.i(TAG, message).let { }

    @JvmStatic fun i(throwable: Throwable?, message: String) = Log.i(TAG, message, throwable).let { }

    @JvmStatic fun w(message: String) = Log.w(TAG, message).let { }

    @JvmStatic fun error(message: String) = Log.e(TAG, message).let { }

    @JvmStatic fun error(throwable: Throwable?) = Log.e(TAG, throwable?.message, throwable).let { }

    @JvmStatic fun error(throwable: Throwable?, message: String) = Log.e(TAG, message, throwable).let { }
}
