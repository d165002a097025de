package network

import logging.Logger
import okhttp3.logging.HttpLoggingInterceptor

/**
 * Writes OkHttp's request and response log to the app's log.
 */
class HttpLogger : HttpLoggingInterceptor.Logger {
    override fun log(message: String) = Logger.d(message)
}

/**
 * Whether the whole bodies of requests and responses are logged, not only their first lines.
 */
object LoggingConfig {
    val isEnabled: Boolean get() = java.lang.Boolean.getBoolean("one.http.logging")
}
