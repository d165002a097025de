/*
 * Two-way result of an API call: Success holds the decoded value, and Failure holds an error code
 * and an optional cause. Callers branch on the subclass, and ResultKt.getOrThrow turns a Failure
 * into an ApiException.
 */
package app.remote;

import kotlin.jvm.internal.DefaultConstructorMarker;

import tv.accedo.one.core.network.NetworkErrorCodes;

/**
 * The class is not sealed and its constructor is public, so other subclasses can exist; getOrThrow
 * rejects them.
 */
public abstract class ApiResult<T> {
    public ApiResult() {
    }

    public static final class Success<T> extends ApiResult<T> {
        public final T value;

        public Success(T value) {
            super();
            this.value = value;
        }

        public final T getValue() {
            return value;
        }
    }

    public static final class Failure<T> extends ApiResult<T> {
        public final NetworkErrorCodes errorCode;
        public final Throwable cause;

        public Failure() {
            // Mask 3 sets both bits, so the no-argument form gives errorCode NO_CODE and a null
            // cause, and the nulls passed in are ignored.
            this(null, null, 3, null);
        }

        public Failure(NetworkErrorCodes errorCode, Throwable cause) {
            super();
            this.errorCode = errorCode;
            this.cause = cause;
        }

        // Uses NO_CODE and no cause for the arguments flagged in mask
        public Failure(NetworkErrorCodes errorCode, Throwable cause, int mask, DefaultConstructorMarker marker) {
            this((mask & 1) != 0 ? NetworkErrorCodes.NO_CODE : errorCode, (mask & 2) != 0 ? null : cause);
        }

        public final NetworkErrorCodes getErrorCode() {
            return errorCode;
        }

        public final Throwable getCause() {
            return cause;
        }
    }
}
