/*
 * Declares the abstract root of a closed family of meta payloads and ties it to a Kotlin
 * serialization polymorphic serializer. The companion hands out one lazily built
 * SealedClassSerializer that knows three subclasses: MetaRedirect, MetaSecondScreen and
 * MetaSuccess. It delegates to each subclass's own serializer, so encoding or decoding a Meta
 * picks the concrete form at runtime. The base class carries no fields.
 */
package tv.accedo.one.core.model.tve;

import java.lang.annotation.Annotation;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KClass;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.SealedClassSerializer;
import kotlinx.serialization.Serializable;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.CompositeEncoder;
import kotlinx.serialization.internal.SerializationConstructorMarker;

/**
 * Base type of the TVE meta variants, serialized as one of its subclasses.
 */
@Serializable(with = MetaSerializer.class)
public abstract class Meta {
  /**
   * Method to serialize self instance to output.
   */
  public static final void write$Self(Meta self, CompositeEncoder output, SerialDescriptor serialDesc) {
    // The base has no properties, so after the null checks nothing is written; subclasses encode
    // their own fields.
    Intrinsics.checkNotNullParameter(self, "self");
    Intrinsics.checkNotNullParameter(output, "output");
    Intrinsics.checkNotNullParameter(serialDesc, "serialDesc");
  }

  public static final Companion Companion = new Companion(null);

  public static final class Companion {
    /**
     * Serializer to serialize class to proper subclass.
     */
    public final KSerializer<Meta> serializer() {
      // The first call builds the serializer and later calls reuse it; the cast narrows the
      // Object-typed cached value to Meta.
      return (KSerializer)getCachedSerializerDelegate().getValue();
    }

    /**
     * Lazily created serializer for the class and its subclasses.
     */
    private final Lazy<KSerializer<Object>> getCachedSerializerDelegate() {
      return cachedSerializerDelegate;
    }

    private Companion() {
    }

    public Companion(DefaultConstructorMarker defaultConstructorMarker) {
      this();
    }
  }

  /**
   * PUBLICATION mode lets several threads run the initializer at once but publishes only the first
   * result, so every caller then sees one shared instance.
   */
  private static final Lazy<KSerializer<Object>> cachedSerializerDelegate = LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION, new Function0<SealedClassSerializer<Object>>() {
    @Override
    public final SealedClassSerializer<Object> invoke() {
      // The subclass array and the serializer array are matched by index, so a new subclass must
      // be added to both at the same position.
      return new SealedClassSerializer<>("tv.accedo.one.core.model.tve.Meta", Reflection.getOrCreateKotlinClass(Meta.class), new KClass[] {Reflection.getOrCreateKotlinClass(MetaRedirect.class), Reflection.getOrCreateKotlinClass(MetaSecondScreen.class), Reflection.getOrCreateKotlinClass(MetaSuccess.class)}, new KSerializer[] {MetaRedirect.Companion.serializer(), MetaSecondScreen.Companion.serializer(), MetaSuccess.Companion.serializer()}, new Annotation[0]);
    }
  });

  protected Meta() {
  }

  /**
   * This is the deserialization path; both arguments are ignored because the base holds no state.
   */
  public Meta(int seen, SerializationConstructorMarker serializationConstructorMarker) {
  }

  public Meta(DefaultConstructorMarker defaultConstructorMarker) {
    this();
  }
}
