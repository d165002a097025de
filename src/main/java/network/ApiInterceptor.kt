package network

import okhttp3.Interceptor
import okhttp3.Response
import time.ServerTime

/**
 * Adds the app's API key and application ids to every request to the backend, and notes the
 * server's clock from each answer.
 */
class ApiInterceptor(private val apiKey: String, private val applicationIds: Map<String, String>) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request().newBuilder().header("X-Api-Key", apiKey)
        applicationIds.forEach { (name, id) -> request.header(name, id) }
        val response = chain.proceed(request.build())
        response.headers.getDate("Date")?.let { ServerTime.update(it.time) }
        return response
    }
}
