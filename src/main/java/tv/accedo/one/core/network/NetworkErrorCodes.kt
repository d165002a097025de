package tv.accedo.one.core.network

/**
 * What went wrong with a request to the backend, as the app tells the user.
 */
enum class NetworkErrorCodes {
    NO_CODE,
    NO_CONNECTION,
    AUTHENTICATION_REQUIRED,
    ENTITLEMENT_REQUIRED,
    GEO_BLOCKED,
    DEVICE_CONCURRENCY,
    NOT_FOUND,
    OTHER
}
