/*
 * Base type for polymorphic actions, serialized with "kind" as the JSON class discriminator. The
 * static block builds two things the companion hands out. One is a serializers module whose
 * default deserializer maps any unrecognised kind to OneActionUnknown. The other is a lazily built
 * sealed serializer that pairs each known subclass with its serializer. Subclasses either call the
 * no-argument constructor via the DefaultConstructorMarker overload or, when decoded, the
 * seen-mask constructor. Their write$Self chains into the base one.
 */
package tv.accedo.one.core.model;

import android.os.Parcelable;

import java.lang.annotation.Annotation;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KClass;

import kotlinx.serialization.DeserializationStrategy;
import kotlinx.serialization.KSerializer;
import kotlinx.serialization.SealedClassSerializer;
import kotlinx.serialization.Serializable;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.CompositeEncoder;
import kotlinx.serialization.internal.ObjectSerializer;
import kotlinx.serialization.internal.SerializationConstructorMarker;
import kotlinx.serialization.json.JsonClassDiscriminator;
import kotlinx.serialization.modules.PolymorphicModuleBuilder;
import kotlinx.serialization.modules.SerializersModule;
import kotlinx.serialization.modules.SerializersModuleBuilder;

@Serializable(with = OneActionSerializer.class)
@JsonClassDiscriminator(
   discriminator = "kind"
)
public abstract class OneAction implements Parcelable {
   public static final Companion Companion = new Companion(null);
   /**
    * Holds only the polymorphic default for OneAction. Unknown kinds fall back to OneActionUnknown
    * only when a format is built with this module.
    */
   private static final SerializersModule serializersModule;
   /**
    * PUBLICATION mode may run the initializer more than once on a concurrent first access, but
    * every caller then sees the same published serializer.
    */
   private static final Lazy<KSerializer<Object>> cachedSerializerDelegate;

   static {
      SerializersModuleBuilder moduleBuilder = new SerializersModuleBuilder();
      KClass baseClass = Reflection.getOrCreateKotlinClass(OneAction.class);
      PolymorphicModuleBuilder polymorphicBuilder = new PolymorphicModuleBuilder<>(baseClass, null);
      // Actions of an unknown kind fall back to OneActionUnknown
      polymorphicBuilder.defaultDeserializer(new Function1<String, DeserializationStrategy<? extends OneAction>>() {
         @Override
         public final DeserializationStrategy<? extends OneAction> invoke(String kind) {
            // The kind argument is ignored, so every unrecognised discriminator value decodes to
            // the same OneActionUnknown object.
            return OneActionUnknown.INSTANCE.serializer();
         }
      });
      polymorphicBuilder.buildTo(moduleBuilder);
      serializersModule = moduleBuilder.build();
      cachedSerializerDelegate = LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION, new Function0<KSerializer<Object>>() {
         @Override
         public final KSerializer<Object> invoke() {
            // The subclass array and the serializer array are matched by position, so a new action
            // needs entries at the same index in both. Each serializer's serial name is the kind
            // value that selects it. For example, "openPrivacyLawSettings" selects
            // OneActionConsent and "LOGIN" selects OneActionLogin. OneActionUnknown uses an
            // ObjectSerializer, so decoding it yields its single INSTANCE instead of a new object.
            return new SealedClassSerializer<>("tv.accedo.one.core.model.OneAction", Reflection.getOrCreateKotlinClass(OneAction.class),
                  new KClass[]{Reflection.getOrCreateKotlinClass(OneActionAddToFavorites.class), Reflection.getOrCreateKotlinClass(OneActionConsent.class),
                  Reflection.getOrCreateKotlinClass(OneActionEmail.class), Reflection.getOrCreateKotlinClass(OneActionLogin.class), Reflection.getOrCreateKotlinClass(OneActionNavigateExternalLink.class),
                  Reflection.getOrCreateKotlinClass(OneActionNavigateInternal.class), Reflection.getOrCreateKotlinClass(OneActionNavigatePage.class),
                  Reflection.getOrCreateKotlinClass(OneActionPlay.class), Reflection.getOrCreateKotlinClass(OneActionPurchase.class), Reflection.getOrCreateKotlinClass(OneActionRegister.class),
                  Reflection.getOrCreateKotlinClass(OneActionRemoveFromFavorites.class), Reflection.getOrCreateKotlinClass(OneActionSearch.class),
                  Reflection.getOrCreateKotlinClass(OneActionSecondScreenLogin.class), Reflection.getOrCreateKotlinClass(OneActionShare.class), Reflection.getOrCreateKotlinClass(OneActionUnknown.class)},
                  new KSerializer[]{OneActionAddToFavorites.Companion.serializer(), OneActionConsent.$serializer.INSTANCE,
                  OneActionEmail.Companion.serializer(), OneActionLogin.$serializer.INSTANCE,
                  OneActionNavigateExternalLink.Companion.serializer(), OneActionNavigateInternal.Companion.serializer(),
                  OneActionNavigatePage.Companion.serializer(), OneActionPlay.Companion.serializer(),
                  OneActionPurchase.$serializer.INSTANCE, OneActionRegister.$serializer.INSTANCE,
                  OneActionRemoveFromFavorites.Companion.serializer(), OneActionSearch.Companion.serializer(),
                  OneActionSecondScreenLogin.$serializer.INSTANCE, OneActionShare.Companion.serializer(),
                  new ObjectSerializer<>("tv.accedo.one.core.model.OneActionUnknown", OneActionUnknown.INSTANCE,
                  new Annotation[]{KindDiscriminator.kindDiscriminator()})},
                  new Annotation[]{KindDiscriminator.kindDiscriminator()});
         }
      });
   }

   protected OneAction() {
   }

   /**
    * Target of each subclass's decoding constructor. The base class declares no properties, so the
    * seen bitmask is not checked here.
    */
   public OneAction(int seen, SerializationConstructorMarker marker) {
   }

   /**
    * Subclasses reach the protected constructor through this one by passing null.
    */
   public OneAction(DefaultConstructorMarker marker) {
      this();
   }

   /**
    * Subclasses call this first, so base properties would be written before their own. Here
    * nothing is written.
    */
   public static final void write$Self(OneAction self, CompositeEncoder output, SerialDescriptor serialDesc) {
      // The base class has no properties of its own to write
   }

   public static final class Companion {
      private Companion() {
      }

      public Companion(DefaultConstructorMarker marker) {
         this();
      }

      private final Lazy<KSerializer<Object>> getCachedSerializerDelegate() {
         return OneAction.cachedSerializerDelegate;
      }

      /**
       * A format must be given this module for the OneActionUnknown fallback to take effect.
       */
      public final SerializersModule getSerializersModule() {
         return OneAction.serializersModule;
      }

      /**
       * The first call builds the sealed serializer through the lazy delegate. The cast from
       * KSerializer of Object is unchecked.
       */
      public final KSerializer<OneAction> serializer() {
         return (KSerializer)this.getCachedSerializerDelegate().getValue();
      }
   }
}
