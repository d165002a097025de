/*
 * Login action carrying no data, marked with OneActionAuthenticate and serialized under the kind
 * "LOGIN". Its parcel representation is one int marker written by writeToParcel and consumed by
 * the Creator, which always builds a fresh instance. The generated serializer writes an empty
 * structure and throws UnknownFieldException if decoding finds any field.
 */
package tv.accedo.one.core.model;

import android.os.Parcel;
import android.os.Parcelable;

import kotlin.jvm.internal.DefaultConstructorMarker;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.Serializable;
import kotlinx.serialization.UnknownFieldException;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.CompositeEncoder;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.PluginExceptionsKt;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.SerializationConstructorMarker;
import kotlinx.serialization.json.JsonClassDiscriminator;

@Serializable
public final class OneActionLogin extends OneAction implements OneActionAuthenticate {
   public static final Companion Companion = new Companion(null);
   /**
    * Android reflects on this CREATOR field when unparcelling the action.
    */
   public static final Parcelable.Creator<OneActionLogin> CREATOR = new Creator();

   public OneActionLogin() {
      super(null);
   }

   @Override
   public int describeContents() {
      return 0;
   }

   @Override
   public void writeToParcel(Parcel out, int flags) {
      // The payload is this single int, and the Creator must read exactly one int so the
      // surrounding parcel stays aligned.
      out.writeInt(1);
   }

   public OneActionLogin(int seen, SerializationConstructorMarker marker) {
      super(seen, marker);
      // No properties are required, so the mask is 0 and this never throws.
      if ((seen & 0) != 0) {
         PluginExceptionsKt.throwMissingFieldException(seen, 0, $serializer.INSTANCE.getDescriptor());
      }

   }

   public static final void write$Self(OneActionLogin self, CompositeEncoder output, SerialDescriptor serialDesc) {
      OneAction.write$Self(self, output, serialDesc);
   }

   public static final class Creator implements android.os.Parcelable.Creator<OneActionLogin> {
      @Override
      public final OneActionLogin createFromParcel(Parcel parcel) {
         parcel.readInt();
         // The marker value is ignored. The action has no state to restore.
         return new OneActionLogin();
      }

      @Override
      public final OneActionLogin[] newArray(int size) {
         return new OneActionLogin[size];
      }
   }

   public static final class Companion {
      private Companion() {
      }

      public Companion(DefaultConstructorMarker marker) {
         this();
      }

      /**
       * Returns a new object each time it is called.
       */
      public final OneActionLogin instance() {
         return new OneActionLogin();
      }

      public final KSerializer<OneActionLogin> serializer() {
         return OneActionLogin.$serializer.INSTANCE;
      }
   }

   public static final class $serializer implements GeneratedSerializer<OneActionLogin> {
      public static final $serializer INSTANCE;
      public static final SerialDescriptor descriptor;

      static {
         $serializer serializer = new $serializer();
         INSTANCE = serializer;
         // "LOGIN" is the kind value that selects this class in the sealed serializer. The
         // descriptor has no elements.
         PluginGeneratedSerialDescriptor serialDescriptor = new PluginGeneratedSerialDescriptor("LOGIN", serializer, 0);
         serialDescriptor.pushClassAnnotation(KindDiscriminator.kindDiscriminator());
         descriptor = serialDescriptor;
      }

      private $serializer() {
      }

      @Override
      public OneActionLogin deserialize(Decoder decoder) {
         SerialDescriptor descriptor = this.getDescriptor();
         CompositeDecoder input = decoder.beginStructure(descriptor);
         // A sequential decoder has no elements to visit here, so decoding goes directly to
         // endStructure.
         if (!input.decodeSequentially()) {
            // No properties: any index other than -1 (done) is an unknown field
            for (boolean reading = true; reading; reading = false) {
               // The loop runs once: -1 confirms an empty structure, and any other index is
               // rejected.
               int index = input.decodeElementIndex(descriptor);
               if (index != -1) {
                  throw new UnknownFieldException(index);
               }
            }
         }

         input.endStructure(descriptor);
         // Passing seen mask 0 satisfies the decoding constructor's field check.
         return new OneActionLogin(0, null);
      }

      @Override
      public KSerializer<?>[] childSerializers() {
         // No properties, so no child serializers.
         return new KSerializer[0];
      }

      @Override
      public SerialDescriptor getDescriptor() {
         return descriptor;
      }

      @Override
      public void serialize(Encoder encoder, OneActionLogin value) {
         SerialDescriptor descriptor = this.getDescriptor();
         CompositeEncoder output = encoder.beginStructure(descriptor);
         // The base write$Self adds nothing, so the encoded structure is empty.
         OneActionLogin.write$Self(value, output, descriptor);
         output.endStructure(descriptor);
      }

      @Override
      public KSerializer<?>[] typeParametersSerializers() {
         return GeneratedSerializer.DefaultImpls.typeParametersSerializers(this);
      }
   }
}
