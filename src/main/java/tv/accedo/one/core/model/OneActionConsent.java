/*
 * Consent action with no properties of its own, identified in serialized form by the serial name
 * "openPrivacyLawSettings". Its parcel holds only a single int marker: writeToParcel writes it,
 * and the Creator reads it back and builds a fresh instance. The generated serializer encodes an
 * empty structure and rejects any field it meets while decoding.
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
public final class OneActionConsent extends OneAction {
   public static final Companion Companion = new Companion(null);
   /**
    * Android looks up this CREATOR field to rebuild instances from a parcel.
    */
   public static final Parcelable.Creator<OneActionConsent> CREATOR = new Creator();

   public OneActionConsent() {
      super(null);
   }

   @Override
   public int describeContents() {
      return 0;
   }

   @Override
   public void writeToParcel(Parcel out, int flags) {
      // This int is the whole parcel payload, and createFromParcel must consume exactly one int to
      // stay in step with it.
      out.writeInt(1);
   }

   public OneActionConsent(int seen, SerializationConstructorMarker marker) {
      super(seen, marker);
      // With no required properties the mask is 0, so this check never throws.
      if ((seen & 0) != 0) {
         PluginExceptionsKt.throwMissingFieldException(seen, 0, $serializer.INSTANCE.getDescriptor());
      }

   }

   public static final void write$Self(OneActionConsent self, CompositeEncoder output, SerialDescriptor serialDesc) {
      OneAction.write$Self(self, output, serialDesc);
   }

   public static final class Creator implements android.os.Parcelable.Creator<OneActionConsent> {
      @Override
      public final OneActionConsent createFromParcel(Parcel parcel) {
         parcel.readInt();
         // The int read above is discarded. Every parcel yields a new instance with nothing to
         // restore.
         return new OneActionConsent();
      }

      @Override
      public final OneActionConsent[] newArray(int size) {
         return new OneActionConsent[size];
      }
   }

   public static final class Companion {
      private Companion() {
      }

      public Companion(DefaultConstructorMarker marker) {
         this();
      }

      /**
       * Builds a new object on each call.
       */
      public final OneActionConsent instance() {
         return new OneActionConsent();
      }

      public final KSerializer<OneActionConsent> serializer() {
         return OneActionConsent.$serializer.INSTANCE;
      }
   }

   public static final class $serializer implements GeneratedSerializer<OneActionConsent> {
      public static final $serializer INSTANCE;
      public static final SerialDescriptor descriptor;

      static {
         $serializer serializer = new $serializer();
         INSTANCE = serializer;
         // Zero elements, matching the class having no properties. The class annotation from
         // KindDiscriminator is attached to the descriptor.
         PluginGeneratedSerialDescriptor serialDescriptor = new PluginGeneratedSerialDescriptor("openPrivacyLawSettings", serializer, 0);
         serialDescriptor.pushClassAnnotation(KindDiscriminator.kindDiscriminator());
         descriptor = serialDescriptor;
      }

      private $serializer() {
      }

      @Override
      public OneActionConsent deserialize(Decoder decoder) {
         SerialDescriptor descriptor = this.getDescriptor();
         CompositeDecoder input = decoder.beginStructure(descriptor);
         // A sequential decoder has nothing to read for a property-less class, so it goes straight
         // to endStructure.
         if (!input.decodeSequentially()) {
            // No properties: any index other than -1 (done) is an unknown field
            for (boolean reading = true; reading; reading = false) {
               // This loop body runs exactly once, so only the first index is checked. -1 means
               // the structure is empty as required.
               int index = input.decodeElementIndex(descriptor);
               if (index != -1) {
                  throw new UnknownFieldException(index);
               }
            }
         }

         input.endStructure(descriptor);
         // Seen mask 0 and a null marker reach the decoding constructor, whose field check passes.
         return new OneActionConsent(0, null);
      }

      @Override
      public KSerializer<?>[] childSerializers() {
         // An empty array, because there are no properties to serialize.
         return new KSerializer[0];
      }

      @Override
      public SerialDescriptor getDescriptor() {
         return descriptor;
      }

      @Override
      public void serialize(Encoder encoder, OneActionConsent value) {
         SerialDescriptor descriptor = this.getDescriptor();
         CompositeEncoder output = encoder.beginStructure(descriptor);
         // write$Self writes nothing beyond the empty base, so only the structure's begin and end
         // reach the output.
         OneActionConsent.write$Self(value, output, descriptor);
         output.endStructure(descriptor);
      }

      @Override
      public KSerializer<?>[] typeParametersSerializers() {
         return GeneratedSerializer.DefaultImpls.typeParametersSerializers(this);
      }
   }
}
