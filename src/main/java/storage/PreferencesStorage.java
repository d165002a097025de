package storage;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import app.parser.OneParser;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.reflect.KClass;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.SerializersKt;
import kotlinx.serialization.json.Json;

/**
 * Keeps each value as JSON in the app's private preferences file "&lt;package&gt;:storage".
 */
public final class PreferencesStorage implements PersistentStorage {
    private final SharedPreferences prefs;
    private final Json json;

    public PreferencesStorage(Application application, Json json) {
        this.prefs = application.getSharedPreferences(application.getPackageName() + ":storage", Context.MODE_PRIVATE);
        this.json = json;
    }

    /**
     * The constructor with a default Json, in the form the callers use: bit 2 of mask takes the
     * app's own Json.
     */
    public PreferencesStorage(Application application, Json json, int mask, DefaultConstructorMarker marker) {
        this(application, (mask & 2) != 0 ? new OneParser(application).getJson() : json);
    }

    @Override
    public <T> T get(String key, KClass<T> type) {
        String stored = prefs.getString(key, null);
        return stored == null ? null : json.decodeFromString(serializer(type), stored);
    }

    @Override
    public <T> void set(String key, T value, KClass<T> type) {
        prefs.edit().putString(key, json.encodeToString(serializer(type), value)).apply();
    }

    @SuppressWarnings("unchecked")
    private static <T> KSerializer<T> serializer(KClass<T> type) {
        return (KSerializer<T>) SerializersKt.serializer(type);
    }
}
