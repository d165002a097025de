/*
 * Provides a no-op method that accepts any object and ignores it.
 */
package app.config;

public final class ObjectSink {
    public static final void consume(Object obj) {}
}
