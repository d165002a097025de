/*
 * Checked exception that carries a network error code next to the underlying cause;
 * ResultKt.getOrThrow raises it for a failed ApiResult.
 */
package app.remote;

import tv.accedo.one.core.network.NetworkErrorCodes;

public final class ApiException extends Exception {
    public final NetworkErrorCodes errorCode;

    public final NetworkErrorCodes getErrorCode() {
        return this.errorCode;
    }

    public ApiException(NetworkErrorCodes errorCode, Throwable cause) {
        super(cause);
        this.errorCode = errorCode;
    }
}
