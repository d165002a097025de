/*
 * Represents a OneAction as one shared object, unlike the variants above that create new
 * instances. Its serializer is an ObjectSerializer that is built on first request and cached; it
 * encodes an empty structure and decodes back to INSTANCE. Parceling writes one int, and
 * unparceling reads it and returns INSTANCE, so identity checks against INSTANCE still hold after
 * a Parcel round trip.
 */
package tv.accedo.one.core.model;

import java.lang.annotation.Annotation;

import kotlin.Lazy;
import kotlin.LazyKt;

import android.os.Parcel;
import android.os.Parcelable;

import kotlin.LazyThreadSafetyMode;

import kotlin.jvm.functions.Function0;

import kotlinx.serialization.KSerializer;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import kotlinx.serialization.Serializable;

import kotlinx.serialization.internal.ObjectSerializer;

@Serializable
public final class OneActionUnknown extends OneAction {
    /**
     * The only instance, since the constructor is private.
     */
    public static final OneActionUnknown INSTANCE = new OneActionUnknown();
    /**
     * PUBLICATION mode may run SerializerFactory more than once if first calls race, but every
     * caller sees the first value stored. The factory reads INSTANCE only when invoked, after it
     * is set.
     */
    private static final Lazy<KSerializer<Object>> cachedSerializerDelegate = LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION, SerializerFactory.INSTANCE);
    public static final Parcelable.Creator<OneActionUnknown> CREATOR = new Creator();

    private OneActionUnknown() {
        super(null);
    }

    private final Lazy getCachedSerializerDelegate() {
        return cachedSerializerDelegate;
    }

    @Override // android.os.Parcelable
    public int describeContents() {
        return 0;
    }

    public final KSerializer<OneActionUnknown> serializer() {
        // Unchecked cast from KSerializer<Object>. It holds because the ObjectSerializer decodes
        // only to INSTANCE.
        return (KSerializer) getCachedSerializerDelegate().getValue();
    }

    @Override // android.os.Parcelable
    public void writeToParcel(Parcel parcel, int flags) {
        Intrinsics.checkNotNullParameter(parcel, "out");
        parcel.writeInt(1);
    }

    public static final class Creator implements Parcelable.Creator<OneActionUnknown> {
        @Override // android.os.Parcelable.Creator
        public final OneActionUnknown createFromParcel(Parcel parcel) {
            Intrinsics.checkNotNullParameter(parcel, "parcel");
            parcel.readInt();
            // Returns the singleton instead of constructing an object, so one instance exists per
            // process.
            return OneActionUnknown.INSTANCE;
        }

        @Override // android.os.Parcelable.Creator
        public final OneActionUnknown[] newArray(int size) {
            return new OneActionUnknown[size];
        }
    }

    private static final class SerializerFactory extends Lambda<KSerializer<Object>> implements Function0<KSerializer<Object>> {
        public static final SerializerFactory INSTANCE = new SerializerFactory();

        public SerializerFactory() {
            super(0);
        }

        @Override // kotlin.jvm.functions.Function0
        public final KSerializer<Object> invoke() {
            // The serial name here is the fully qualified class name, not a short tag. The same
            // kindDiscriminator annotation is supplied as a class annotation.
            return new ObjectSerializer<>("tv.accedo.one.core.model.OneActionUnknown", OneActionUnknown.INSTANCE, new Annotation[]{KindDiscriminator.kindDiscriminator()});
        }
    }
}
