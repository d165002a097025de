/*
 * Reads and writes OneTranslations as one JSON object. Decoding parses the object once and keeps
 * two views of it: a nested value map from objectToMap, and a map from each top-level key to that
 * entry's JSON text. Encoding writes only the value map, so the text map is rebuilt on the next
 * decode.
 */
package tv.accedo.one.core.model.config;

import kotlinx.serialization.builtins.BuiltinSerializersKt;

import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;

import java.util.LinkedHashMap;
import java.util.Map;

import app.config.AnySerializer;
import app.config.JsonElementsKt;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.StringCompanionObject;

import kotlin.collections.MapsKt;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;
import kotlinx.serialization.json.JsonElement;
import kotlinx.serialization.json.JsonObject;

public final class OneTranslationsSerializer implements KSerializer<OneTranslations> {
    public static final OneTranslationsSerializer INSTANCE = new OneTranslationsSerializer();
    public static final SerialDescriptor descriptor;

    static {
        // Declares one optional element, "translations". deserialize and serialize read and write
        // the object's keys directly and do not use element indices.
        PluginGeneratedSerialDescriptor generatedDescriptor = new PluginGeneratedSerialDescriptor("tv.accedo.one.core.model.config.OneTranslations", null, 1);
        generatedDescriptor.addElement("translations", true);
        descriptor = generatedDescriptor;
    }

    private OneTranslationsSerializer() {
    }

    @Override
    public OneTranslations deserialize(Decoder decoder) {
        Intrinsics.checkNotNullParameter(decoder, "decoder");
        // The JsonObject serializer needs a JSON decoder, so this works only under a JSON format.
        JsonObject jsonObject = decoder.decodeSerializableValue(JsonObject.Companion.serializer());
        Map translations = JsonElementsKt.objectToMap(jsonObject);
        // Raw JSON text of every top-level entry
        LinkedHashMap jsonByNamespace = new LinkedHashMap(MapsKt.mapCapacity(jsonObject.size()));
        for (Map.Entry<String, JsonElement> entry : jsonObject.entrySet()) {
            // toString renders the element as JSON, so an entry "en": {"hi": "Hello"} is stored as
            // "en" mapped to the text {"hi":"Hello"}. The LinkedHashMap keeps the object's key
            // order.
            jsonByNamespace.put(entry.getKey(), entry.getValue().toString());
        }
        return new OneTranslations(translations, jsonByNamespace);
    }

    @Override
    public SerialDescriptor getDescriptor() {
        return descriptor;
    }

    @Override
    public void serialize(Encoder encoder, OneTranslations value) {
        Intrinsics.checkNotNullParameter(encoder, "encoder");
        Intrinsics.checkNotNullParameter(value, "value");
        encoder.encodeSerializableValue(BuiltinSerializersKt.MapSerializer(BuiltinSerializersKt.serializer(StringCompanionObject.INSTANCE), AnySerializer.instance), value.getTranslations());
    }
}
