/*
 * Models an authentication-kind OneAction, one that implements OneActionAuthenticate, with no
 * fields of its own. It can be encoded with kotlinx.serialization through $serializer and carried
 * in a Parcel through writeToParcel and Creator. Encoding runs serialize, then write$Self, and
 * hands the actual element writing to OneAction.write$Self. Decoding rejects any element index and
 * then builds the object through the (seen, marker) constructor with an empty mask. A Parcel holds
 * only a single int: writeToParcel writes it, createFromParcel reads and ignores it and returns a
 * new object.
 */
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
    /**
     * Static holder for instance() and serializer(). Passing null satisfies the public
     * constructor's marker parameter.
     */
    public static final Companion Companion = new Companion(null);
    /**
     * Looked up by Android under the field name CREATOR when it unpacks this type from a Parcel.
     */
    public static final Parcelable.Creator<OneActionRegister> CREATOR = new Creator();

    public OneActionRegister() {
        super(null);
    }

    /**
     * The deserialization path into the object. The seen mask records which elements were decoded;
     * with no elements it is always 0, and it goes to OneAction together with the marker.
     */
    public OneActionRegister(int seen, SerializationConstructorMarker marker) {
        super(seen, marker);
        // There are no required fields, so the mask check never fails
        if ((seen & 0) != 0) {
            PluginExceptionsKt.throwMissingFieldException(seen, 0, $serializer.INSTANCE.getDescriptor());
        }
    }

    /**
     * Adds nothing beyond the superclass's elements, because this class has none. It expects an
     * open structure; serialize opens it before this call and closes it after.
     */
    public static final void write$Self(OneActionRegister self, CompositeEncoder output, SerialDescriptor serialDesc) {
        Intrinsics.checkNotNullParameter(self, "self");
        Intrinsics.checkNotNullParameter(output, "output");
        Intrinsics.checkNotNullParameter(serialDesc, "serialDesc");
        OneAction.write$Self(self, output, serialDesc);
    }

    @Override // android.os.Parcelable
    public int describeContents() {
        return 0;
    }

    @Override // android.os.Parcelable
    public void writeToParcel(Parcel parcel, int flags) {
        Intrinsics.checkNotNullParameter(parcel, "out");
        // A single int is the whole payload. The reader consumes one int in the same position,
        // which keeps any later parcel data at the right offset.
        parcel.writeInt(1);
    }

    public static final class $serializer implements GeneratedSerializer<OneActionRegister> {
        /**
         * Declared before the static block because the descriptor constructor takes INSTANCE; if
         * the order were swapped it would see null.
         */
        public static final $serializer INSTANCE = new $serializer();
        public static final SerialDescriptor descriptor;

        static {
            // The serial name "REGISTER" with an element count of 0. Formats that record a type
            // name use this string, not the class name.
            PluginGeneratedSerialDescriptor serialDescriptor = new PluginGeneratedSerialDescriptor("REGISTER", INSTANCE, 0);
            // Pushes the annotation from KindDiscriminator.kindDiscriminator() onto the descriptor
            // as a class annotation, where format code can read it.
            serialDescriptor.pushClassAnnotation(KindDiscriminator.kindDiscriminator());
            descriptor = serialDescriptor;
        }

        private $serializer() {
        }

        @Override // kotlinx.serialization.internal.GeneratedSerializer
        public KSerializer<?>[] childSerializers() {
            // No element serializers, matching the zero-element descriptor.
            return new KSerializer[0];
        }

        @Override
        public OneActionRegister deserialize(Decoder decoder) {
            Intrinsics.checkNotNullParameter(decoder, "decoder");
            SerialDescriptor descriptor = getDescriptor();
            CompositeDecoder input = decoder.beginStructure(descriptor);
            // When the decoder reads sequentially, zero elements means nothing to fetch, so the
            // index loop runs only otherwise.
            if (!input.decodeSequentially()) {
                // No fields: any index other than the end marker is unknown
                boolean reading = true;
                while (reading) {
                    int index = input.decodeElementIndex(descriptor);
                    // -1 equals CompositeDecoder.DECODE_DONE, the end of the structure.
                    if (index == -1) {
                        reading = false;
                    } else {
                        throw new UnknownFieldException(index);
                    }
                }
            }
            input.endStructure(descriptor);
            // Passes mask 0 because nothing was decoded; null fills the marker slot, which exists
            // only to select this constructor.
            return new OneActionRegister(0, null);
        }

        @Override
        public SerialDescriptor getDescriptor() {
            return descriptor;
        }

        @Override
        public void serialize(Encoder encoder, OneActionRegister value) {
            Intrinsics.checkNotNullParameter(encoder, "encoder");
            Intrinsics.checkNotNullParameter(value, "value");
            SerialDescriptor descriptor = getDescriptor();
            CompositeEncoder output = encoder.beginStructure(descriptor);
            OneActionRegister.write$Self(value, output, descriptor);
            output.endStructure(descriptor);
        }

        @Override // kotlinx.serialization.internal.GeneratedSerializer
        public KSerializer<?>[] typeParametersSerializers() {
            // There are no type parameters, so the interface's default result applies.
            return GeneratedSerializer.DefaultImpls.typeParametersSerializers(this);
        }
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public final OneActionRegister instance() {
            // Builds a fresh object on every call; instances are not shared.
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
            // Reads the int written by writeToParcel only to advance past it; the value is
            // discarded.
            parcel.readInt();
            return new OneActionRegister();
        }

        @Override // android.os.Parcelable.Creator
        public final OneActionRegister[] newArray(int size) {
            return new OneActionRegister[size];
        }
    }
}
