/*
 * Converts kotlinx.serialization JSON trees into plain values, and decodes typed objects with a
 * fallback. toKotlinValue picks a converter by element kind; objectToMap and arrayToList call back
 * into it for each child, so nesting of any depth becomes nested maps and lists. decodeOrFallback
 * tries the given element first and, on any failure, decodes the text read from a raw resource
 * instead.
 */
package app.config;

import kotlin.NoWhenBranchMatchedException;

import android.content.Context;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;

import kotlinx.serialization.json.JsonArray;
import kotlinx.serialization.json.JsonElement;
import kotlinx.serialization.json.JsonElementKt;
import kotlinx.serialization.json.JsonObject;
import kotlinx.serialization.json.JsonPrimitive;

import kotlin.jvm.internal.Intrinsics;

import kotlinx.serialization.json.Json;
import kotlinx.serialization.DeserializationStrategy;

public final class JsonElementsKt {

    /**
     * Deserializes [jsonElement] using the given [deserializer], falling back to decoding
     * the text obtained for [fallbackResId] if any exception occurs.
     */
    public static final <T> T decodeOrFallback(Json json, Context context, DeserializationStrategy<T> deserializationStrategy, JsonElement jsonElement, int fallbackResId) {
        try {
            // A null element throws here, so a missing element also takes the fallback path.
            Intrinsics.checkNotNull(jsonElement);
            return json.decodeFromJsonElement(deserializationStrategy, jsonElement);
        } catch (Exception e) {
            // This second decode is not inside a try, so a failure to read or parse the fallback
            // resource reaches the caller.
            return json.decodeFromString(deserializationStrategy, ActivityExtensions.readRawResource(context, fallbackResId));
        }
    }

    public static final Object toKotlinValue(JsonElement jsonElement) {
        if (jsonElement instanceof JsonObject) {
            return objectToMap((JsonObject) jsonElement);
        }
        if (jsonElement instanceof JsonArray) {
            return arrayToList((JsonArray) jsonElement);
        }
        if (jsonElement instanceof JsonPrimitive) {
            return primitiveToValue((JsonPrimitive) jsonElement);
        }
        throw new NoWhenBranchMatchedException();
    }

    public static final Object primitiveToValue(JsonPrimitive jsonPrimitive) {
        if (jsonPrimitive.isString()) {
            return jsonPrimitive.getContent();
        }
        // Non-string primitives are tried as boolean, then int, then double: unquoted 3 gives Int
        // 3, while 3.5 or a number beyond Int range gives a Double. A JSON null matches none of
        // these and comes back as null.
        Object value = JsonElementKt.getBooleanOrNull(jsonPrimitive);
        if (value == null) {
            value = JsonElementKt.getIntOrNull(jsonPrimitive);
            if (value == null) {
                return JsonElementKt.getDoubleOrNull(jsonPrimitive);
            }
            return value;
        }
        return value;
    }

    public static final List<Object> arrayToList(JsonArray jsonArray) {
        List<Object> list = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(jsonArray, 10));
        Iterator<JsonElement> it = jsonArray.iterator();
        while (it.hasNext()) {
            list.add(toKotlinValue(it.next()));
        }
        return list;
    }

    public static final Map<String, Object> objectToMap(JsonObject jsonObject) {
        // LinkedHashMap keeps the keys in the JSON object's order.
        Map<String, Object> map = new LinkedHashMap<>(MapsKt.mapCapacity(jsonObject.size()));
        for (Map.Entry<String, JsonElement> entry : jsonObject.entrySet()) {
            map.put(entry.getKey(), toKotlinValue(entry.getValue()));
        }
        return map;
    }
}
