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
public final class OneActionPurchase extends OneAction {
    public static final Companion Companion = new Companion(null);
    public static final Parcelable.Creator<OneActionPurchase> CREATOR = new Creator();

    public OneActionPurchase() {
        super(null);
    }

    /**
     * Called by deserialize with a seen mask of 0. The mask is passed on to the OneAction
     * constructor unchanged.
     */
    public OneActionPurchase(int i, SerializationConstructorMarker serializationConstructorMarker) {
        super(i, serializationConstructorMarker);
        // There are no required fields, so the mask check never fails
        if ((i & 0) != 0) {
            PluginExceptionsKt.throwMissingFieldException(i, 0, $serializer.INSTANCE.getDescriptor());
        }
    }

    /**
     * Only OneAction's part is written. This class's descriptor has zero elements, so there is
     * nothing of its own to add.
     */
    public static final void write$Self(OneActionPurchase oneActionPurchase, CompositeEncoder compositeEncoder, SerialDescriptor serialDescriptor) {
        Intrinsics.checkNotNullParameter(oneActionPurchase, "self");
        Intrinsics.checkNotNullParameter(compositeEncoder, "output");
        Intrinsics.checkNotNullParameter(serialDescriptor, "serialDesc");
        OneAction.write$Self(oneActionPurchase, compositeEncoder, serialDescriptor);
    }

    @Override // android.os.Parcelable
    public int describeContents() {
        return 0;
    }

    @Override // android.os.Parcelable
    public void writeToParcel(Parcel parcel, int i) {
        Intrinsics.checkNotNullParameter(parcel, "out");
        // The value 1 is never used on read, but createFromParcel consumes exactly one int. Change
        // both sides together or later reads from the same parcel shift.
        parcel.writeInt(1);
    }

    public static final class $serializer implements GeneratedSerializer<OneActionPurchase> {
        public static final $serializer INSTANCE = new $serializer();
        public static final SerialDescriptor descriptor;

        static {
            // "PURCHASE" is the serial name, stored under "kind" when OneAction is encoded
            // polymorphically in JSON. Renaming it stops existing payloads from matching this
            // class. The element count 0 matches the empty childSerializers.
            PluginGeneratedSerialDescriptor pluginGeneratedSerialDescriptor = new PluginGeneratedSerialDescriptor("PURCHASE", INSTANCE, 0);
            // Uses "kind" as the discriminator key, the same key as the other OneAction subtypes
            // here.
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
        public OneActionPurchase deserialize(Decoder decoder) {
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
            return new OneActionPurchase(0, null);
        }

        @Override
        public SerialDescriptor getDescriptor() {
            return descriptor;
        }

        @Override
        public void serialize(Encoder encoder, OneActionPurchase oneActionPurchase) {
            Intrinsics.checkNotNullParameter(encoder, "encoder");
            Intrinsics.checkNotNullParameter(oneActionPurchase, "value");
            SerialDescriptor descriptor2 = getDescriptor();
            CompositeEncoder compositeEncoderC = encoder.beginStructure(descriptor2);
            OneActionPurchase.write$Self(oneActionPurchase, compositeEncoderC, descriptor2);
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
        public final OneActionPurchase instance() {
            return new OneActionPurchase();
        }

        public final KSerializer<OneActionPurchase> serializer() {
            return $serializer.INSTANCE;
        }
    }

    public static final class Creator implements Parcelable.Creator<OneActionPurchase> {
        @Override // android.os.Parcelable.Creator
        public final OneActionPurchase createFromParcel(Parcel parcel) {
            Intrinsics.checkNotNullParameter(parcel, "parcel");
            // The int is read and discarded to stay in step with the single writeInt in
            // writeToParcel.
            parcel.readInt();
            return new OneActionPurchase();
        }

        @Override // android.os.Parcelable.Creator
        public final OneActionPurchase[] newArray(int i) {
            return new OneActionPurchase[i];
        }
    }
}
