/*
 * Converts a ContentItem to and from JSON. Decoding reads a whole JSON object, turns it into a
 * nested map with objectToMap and copies that into a new ContentItem. Encoding writes the item's
 * entries with a string-to-any map serializer. The descriptor declares no elements.
 */
package tv.accedo.one.core.model.content;

import kotlinx.serialization.builtins.BuiltinSerializersKt;

import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;

import app.config.AnySerializer;
import app.config.JsonElementsKt;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.StringCompanionObject;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;
import kotlinx.serialization.json.JsonObject;

public final class ContentItemSerializer implements KSerializer<ContentItem> {
    public static final ContentItemSerializer INSTANCE = new ContentItemSerializer();
    public static final SerialDescriptor descriptor = new PluginGeneratedSerialDescriptor("tv.accedo.one.core.model.content.ContentItem", null, 0);

    private ContentItemSerializer() {
    }

    @Override
    public ContentItem deserialize(Decoder decoder) {
        Intrinsics.checkNotNullParameter(decoder, "decoder");
        // The JsonObject serializer needs a JSON decoder, so decoding works only under a JSON
        // format.
        return new ContentItem(JsonElementsKt.objectToMap(decoder.decodeSerializableValue(JsonObject.Companion.serializer())));
    }

    @Override
    public SerialDescriptor getDescriptor() {
        return descriptor;
    }

    @Override
    public void serialize(Encoder encoder, ContentItem value) {
        Intrinsics.checkNotNullParameter(encoder, "encoder");
        Intrinsics.checkNotNullParameter(value, "value");
        // The item is itself the map handed to the serializer, so every entry present at encode
        // time is written, including ones added after decoding.
        BuiltinSerializersKt.MapSerializer(BuiltinSerializersKt.serializer(StringCompanionObject.INSTANCE), AnySerializer.instance).serialize(encoder, value);
    }
}
