package tv.accedo.one.core.model;

import kotlin.Lazy;
import kotlin.LazyKt;

import android.os.Parcel;
import android.os.Parcelable;

import kotlin.LazyThreadSafetyMode;

import kotlinx.serialization.KSerializer;

import kotlin.jvm.internal.Intrinsics;

import kotlinx.serialization.Serializable;

@Serializable
public final class OneActionUnknown extends OneAction {
    public static final OneActionUnknown INSTANCE = new OneActionUnknown();
    /**
     * PUBLICATION lets concurrent first calls each build a serializer, but every caller gets the
     * first one stored.
     */
    private static final Lazy<KSerializer<Object>> $cachedSerializer$delegate = LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION, OneActionUnknown$$cachedSerializer$delegate$1.INSTANCE);
    public static final Parcelable.Creator<OneActionUnknown> CREATOR = new Creator();

    private OneActionUnknown() {
        super(null);
    }

    private final Lazy get$cachedSerializer$delegate() {
        return $cachedSerializer$delegate;
    }

    @Override // android.os.Parcelable
    public int describeContents() {
        return 0;
    }

    public final KSerializer<OneActionUnknown> serializer() {
        return (KSerializer) get$cachedSerializer$delegate().getValue();
    }

    @Override // android.os.Parcelable
    public void writeToParcel(Parcel parcel, int i) {
        Intrinsics.checkNotNullParameter(parcel, "out");
        parcel.writeInt(1);
    }

    public static final class Creator implements Parcelable.Creator<OneActionUnknown> {
        @Override // android.os.Parcelable.Creator
        public final OneActionUnknown createFromParcel(Parcel parcel) {
            Intrinsics.checkNotNullParameter(parcel, "parcel");
            parcel.readInt();
            // Returns the shared INSTANCE, so reference equality holds after parceling. The int is
            // read only to match writeToParcel.
            return OneActionUnknown.INSTANCE;
        }

        @Override // android.os.Parcelable.Creator
        public final OneActionUnknown[] newArray(int i) {
            return new OneActionUnknown[i];
        }
    }
}
