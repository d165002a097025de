/*
 * Unwraps an ApiResult for callers that prefer exceptions. A Success yields its value, and a
 * Failure is thrown as an ApiException that carries the same error code and cause.
 */
package app.remote;

import kotlin.NoWhenBranchMatchedException;

public final class ResultKt {
    public static final <T> T getOrThrow(ApiResult<T> result) {
        if (result instanceof ApiResult.Success) {
            return ((ApiResult.Success<T>) result).getValue();
        } else {
            if (result instanceof ApiResult.Failure) {
                ApiResult.Failure<T> failure = (ApiResult.Failure<T>) result;
                throw sneakyThrow(new ApiException(failure.getErrorCode(), failure.getCause()));
            } else {
                // Reached only by an ApiResult subclass other than Success and Failure, which the
                // public constructor allows.
                throw new NoWhenBranchMatchedException();
            }
        }
    }

    // Throws a checked exception without declaring it, as the Kotlin caller expects
    @SuppressWarnings("unchecked")
    private static <E extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws E {
        throw (E) thrown;
    }
}
