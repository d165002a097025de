package binding;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * A key path that names no value in a binding context.
 */
public final class KeyPathException extends RuntimeException {
    public KeyPathException(String message, Throwable cause) {
        super(message, cause);
    }

    public KeyPathException(String message) {
        this(message, null);
    }

    /**
     * The constructor with a default cause, in the form the callers use: bit 2 of mask leaves the
     * cause out.
     */
    public KeyPathException(String message, Throwable cause, int mask, DefaultConstructorMarker marker) {
        this(message, (mask & 2) != 0 ? null : cause);
    }
}
