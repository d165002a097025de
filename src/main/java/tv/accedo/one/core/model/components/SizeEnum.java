package tv.accedo.one.core.model.components;

import kotlin.jvm.internal.DefaultConstructorMarker;

import kotlin.LazyThreadSafetyMode;

import kotlinx.serialization.KSerializer;

import kotlinx.serialization.Serializable;

import kotlin.Lazy;
import kotlin.LazyKt;

/**
 * Constant order matters. closestValue measures distance by ordinal, so reordering or inserting
 * constants changes which value it picks.
 */
@Serializable
public enum SizeEnum {
    xs,
    sm,
    md,
    lg,
    xl,
    xxl;

    public static final Companion Companion = new Companion(null);
    private static final Lazy<KSerializer<Object>> cachedSerializer;

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        private final Lazy<KSerializer<Object>> getCachedSerializer() {
            return SizeEnum.cachedSerializer;
        }

        public final KSerializer<SizeEnum> serializer() {
            return (KSerializer) getCachedSerializer().getValue();
        }
    }

    static {
        // The enum serializer is created on first use
        // With PUBLICATION, concurrent first callers may each build a serializer, but all of them
        // get the single value that is published.
        cachedSerializer = LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION, SizeEnumSerializerFactory.INSTANCE);
    }
}
