package tv.accedo.one.core.model;

import android.os.Parcel;
import android.os.Parcelable;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import kotlinx.serialization.Serializable;
import kotlinx.serialization.UnknownFieldException;

import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.CompositeEncoder;

import kotlinx.serialization.internal.SerializationConstructorMarker;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.PluginExceptionsKt;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;

import kotlinx.serialization.json.JsonClassDiscriminator;

@Serializable
public final class OneActionRegister extends OneAction implements OneActionAuthenticate {
    public static final Companion Companion = new Companion(null);
    public static final Parcelable.Creator<OneActionRegister> CREATOR = new Creator();

    public OneActionRegister() {
        super(null);
    }

    /**
     * Called by deserialize with a seen mask of 0. The mask is passed on to the OneAction
     * constructor unchanged.
     */
    public OneActionRegister(int i, SerializationConstructorMarker serializationConstructorMarker) {
        super(i, serializationConstructorMarker);
        // There are no required fields, so the mask check never fails
        if ((i & 0) != 0) {
            PluginExceptionsKt.throwMissingFieldException(i, 0, $serializer.INSTANCE.getDescriptor());
        }
    }

    /**
     * Only OneAction's part is written. The descriptor has zero elements, so this class adds
     * nothing.
     */
    public static final void write$Self(OneActionRegister oneActionRegister, CompositeEncoder compositeEncoder, SerialDescriptor serialDescriptor) {
        Intrinsics.checkNotNullParameter(oneActionRegister, "self");
        Intrinsics.checkNotNullParameter(compositeEncoder, "output");
        Intrinsics.checkNotNullParameter(serialDescriptor, "serialDesc");
        OneAction.write$Self(oneActionRegister, compositeEncoder, serialDescriptor);
    }

    @Override // android.os.Parcelable
    public int describeContents() {
        return 0;
    }

    @Override // android.os.Parcelable
    public void writeToParcel(Parcel parcel, int i) {
        Intrinsics.checkNotNullParameter(parcel, "out");
        // The value 1 is never used on read, but createFromParcel consumes exactly one int. Both
        // sides must change together, or later reads from the same parcel shift.
        parcel.writeInt(1);
    }

    public static final class $serializer implements GeneratedSerializer<OneActionRegister> {
        public static final $serializer INSTANCE = new $serializer();
        public static final SerialDescriptor descriptor;

        static {
            // "REGISTER" is the serial name, stored under "kind" in polymorphic JSON for
            // OneAction. Renaming it stops existing payloads from matching this class. The element
            // count 0 matches the empty childSerializers.
            PluginGeneratedSerialDescriptor pluginGeneratedSerialDescriptor = new PluginGeneratedSerialDescriptor("REGISTER", INSTANCE, 0);
            // Uses "kind" as the discriminator key, shared with the other OneAction subtypes here.
            pluginGeneratedSerialDescriptor.pushClassAnnotation(KindDiscriminator.kindDiscriminator());
            descriptor = pluginGeneratedSerialDescriptor;
        }

        private $serializer() {
        }

        @Override // serialinternal.GeneratedSerializer
        public KSerializer<?>[] childSerializers() {
            return new KSerializer[0];
        }

        @Override
        public OneActionRegister deserialize(Decoder decoder) {
            Intrinsics.checkNotNullParameter(decoder, "decoder");
            SerialDescriptor descriptor2 = getDescriptor();
            CompositeDecoder compositeDecoderC = decoder.beginStructure(descriptor2);
            if (!compositeDecoderC.decodeSequentially()) {
                // No fields: any index other than the end marker is unknown
                boolean z = true;
                while (z) {
                    int iDecodeElementIndex = compositeDecoderC.decodeElementIndex(descriptor2);
                    if (iDecodeElementIndex == -1) {
                        z = false;
                    } else {
                        throw new UnknownFieldException(iDecodeElementIndex);
                    }
                }
            }
            compositeDecoderC.endStructure(descriptor2);
            // Nothing was read, so the seen mask is 0.
            return new OneActionRegister(0, null);
        }

        @Override
        public SerialDescriptor getDescriptor() {
            return descriptor;
        }

        @Override
        public void serialize(Encoder encoder, OneActionRegister oneActionRegister) {
            Intrinsics.checkNotNullParameter(encoder, "encoder");
            Intrinsics.checkNotNullParameter(oneActionRegister, "value");
            SerialDescriptor descriptor2 = getDescriptor();
            CompositeEncoder compositeEncoderC = encoder.beginStructure(descriptor2);
            OneActionRegister.write$Self(oneActionRegister, compositeEncoderC, descriptor2);
            // endStructure must follow write$Self so the base-class part is inside the structure.
            compositeEncoderC.endStructure(descriptor2);
        }

        @Override // serialinternal.GeneratedSerializer
        public KSerializer<?>[] typeParametersSerializers() {
            return GeneratedSerializer.DefaultImpls.typeParametersSerializers(this);
        }
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        /**
         * Builds a new instance on every call. Instances carry no state of their own, so any one
         * serves.
         */
        public final OneActionRegister instance() {
            return new OneActionRegister();
        }

        public final KSerializer<OneActionRegister> serializer() {
            return $serializer.INSTANCE;
        }
    }

    public static final class Creator implements Parcelable.Creator<OneActionRegister> {
        @Override // android.os.Parcelable.Creator
        public final OneActionRegister createFromParcel(Parcel parcel) {
            Intrinsics.checkNotNullParameter(parcel, "parcel");
            // The int is read and discarded to stay in step with the single writeInt in
            // writeToParcel.
            parcel.readInt();
            return new OneActionRegister();
        }

        @Override // android.os.Parcelable.Creator
        public final OneActionRegister[] newArray(int i) {
            return new OneActionRegister[i];
        }
    }
}
