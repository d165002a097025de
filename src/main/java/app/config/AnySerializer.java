/*
 * Serializes untyped values according to their runtime type. Boolean, Integer, Float and String go
 * to the matching encoder primitive. A Map is written with String keys, and a List is written
 * element by element; in both cases the nested values are handled again by this same serializer.
 * Decoding reads a JsonElement tree and converts it back to plain values.
 */
package app.config;

import java.util.List;
import java.util.Map;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;
import kotlinx.serialization.json.JsonElement;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.StringCompanionObject;

import kotlinx.serialization.builtins.BuiltinSerializersKt;

import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;

public final class AnySerializer implements KSerializer<Object> {
    /**
     * Shared instance that the Map and List serializers built in serialize reuse for their values,
     * which is what makes nested structures recurse.
     */
    public static final AnySerializer instance = new AnySerializer();

    /**
     * Descriptor named "kotlin.Any", with no parent descriptor and zero elements.
     */
    public static final SerialDescriptor descriptor = new PluginGeneratedSerialDescriptor("kotlin.Any", null, 0);

    @Override
    public SerialDescriptor getDescriptor() {
        return descriptor;
    }

    @Override
    public Object deserialize(Decoder decoder) {
        Intrinsics.checkNotNullParameter(decoder, "decoder");
        // Decoding goes through a JsonElement tree, which JsonElementsKt turns into plain values.
        return JsonElementsKt.toKotlinValue(decoder.decodeSerializableValue(JsonElement.Companion.serializer()));
    }

    @Override
    public void serialize(Encoder encoder, Object value) {
        KSerializer serializer;
        Intrinsics.checkNotNullParameter(encoder, "encoder");
        Intrinsics.checkNotNullParameter(value, "value");
        // Only these four scalar types are matched exactly, so a Long or a Double is neither
        // Integer nor Float and falls through to the collection checks.
        if (value instanceof Boolean) {
            encoder.encodeBoolean(((Boolean) value).booleanValue());
        } else if (value instanceof Integer) {
            encoder.encodeInt(((Number) value).intValue());
        } else if (value instanceof Float) {
            encoder.encodeFloat(((Number) value).floatValue());
        } else if (value instanceof String) {
            encoder.encodeString((String) value);
        } else {
            if (value instanceof Map) {
                // Keys are encoded as Strings and values recurse into this serializer. For
                // example, {"a": [1, true]} writes its list value through
                // ListSerializer(instance), which then writes 1 with encodeInt and true with
                // encodeBoolean.
                serializer = BuiltinSerializersKt.MapSerializer(BuiltinSerializersKt.serializer(StringCompanionObject.INSTANCE), instance);
            } else {
                if (value instanceof List) {
                    serializer = BuiltinSerializersKt.ListSerializer(instance);
                } else {
                    // Any other type, such as 5L or 1.5 (a Double), writes nothing at all and
                    // returns.
                    return;
                }
            }
            serializer.serialize(encoder, value);
        }
    }
}
