/*
 * Manages app settings in two private SharedPreferences files: one holds the values, the other
 * holds a per-key flag saying whether the user set that value. Readers fall back to the caller's
 * default when a key is missing or holds another type. The put methods write a value and then flag
 * its key as user-set. applyS3Config seeds defaults from the given S3Config through
 * DefaultsApplier, then prunes stored keys that the config does not list.
 */
package app.userdata;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import app.config.ContentUtilsKt;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Set;

import kotlin.collections.SetsKt;

import kotlin.jvm.internal.Intrinsics;

import tv.accedo.one.core.model.config.S3Config;

public final class UserSettings {
    /**
     * A flag per setting key, true after a write through putValue, putBoolean or putString. A
     * missing key reads as false.
     */
    public final SharedPreferences userPreferences;
    /**
     * Holds the setting values themselves. DefaultsApplier checks which keys exist here, and
     * applyS3Config prunes them.
     */
    public final SharedPreferences settings;

    public UserSettings(Application application) {
        Intrinsics.checkNotNullParameter(application, "application");
        this.userPreferences = application.getSharedPreferences(application.getPackageName() + ":settingsSetByUser", Context.MODE_PRIVATE);
        this.settings = application.getSharedPreferences(application.getPackageName() + ":settings", Context.MODE_PRIVATE);
    }

    public final Object getRawValue(String key, Object defaultValue) {
        Intrinsics.checkNotNullParameter(key, "key");
        // Reading through getAll returns any stored type as it is, for example an Integer written
        // with putInt. A missing key gives defaultValue.
        Object value = this.settings.getAll().get(key);
        return value == null ? defaultValue : value;
    }

    public final boolean getBoolean(String key, boolean defaultValue) {
        Intrinsics.checkNotNullParameter(key, "key");
        try {
            return this.settings.getBoolean(key, defaultValue);
        } catch (ClassCastException unused) {
            return defaultValue;
        }
    }

    public final SharedPreferences getSettingsPreferences() {
        return this.settings;
    }

    public final SharedPreferences getUserPreferences() {
        return this.userPreferences;
    }

    public final String getPreferredLanguage() {
        return getString("user_preferred_language", "");
    }

    public final String getString(String key, String defaultValue) {
        Intrinsics.checkNotNullParameter(key, "key");
        Intrinsics.checkNotNullParameter(defaultValue, "defaultValue");
        try {
            String string = this.settings.getString(key, defaultValue);
            // With a non-null default, this check means the method never returns null.
            return string == null ? defaultValue : string;
        } catch (ClassCastException unused) {
            return defaultValue;
        }
    }

    public final String getLegalTermsVersion() {
        return getString("legalTermsAndConditionVersion", "");
    }

    public final void setUserFlag(String key, boolean setByUser) {
        // Uses its own editor, so the value and its flag are committed in two separate applies.
        this.userPreferences.edit().putBoolean(key, setByUser).apply();
    }

    /**
     * Adds config defaults for keys not yet stored, then deletes every stored key the config does
     * not list. The legal-terms and preferred-language keys are seeded first so they are never
     * deleted.
     */
    public final void applyS3Config(S3Config s3Config) {
        Intrinsics.checkNotNullParameter(s3Config, "s3Config");
        SharedPreferences.Editor edit = this.settings.edit();
        // DefaultsApplier adds the key of each config item to this same set, so the set ends up
        // listing every key to keep.
        Set keys = SetsKt.mutableSetOf(new String[]{"legalTermsAndConditionVersion", "user_preferred_language"});
        // Seeded checkBox defaults are only staged on edit, so getAll below sees previously stored
        // keys only. Their keys are already in the set, so none of them is pruned.
        ContentUtilsKt.forEachMoreItem(s3Config.getMore(), new DefaultsApplier(keys, this, edit));

        // drop every stored setting whose key is not known to the configuration
        Iterable iterable = this.settings.getAll().keySet();
        // Pruning changes only the settings file, and any user-set flags for dropped keys stay in
        // userPreferences.
        ArrayList arrayList = new ArrayList();
        for (Object next : iterable) {
            if (!keys.contains((String) next)) {
                arrayList.add(next);
            }
        }
        Iterator it = arrayList.iterator();
        while (it.hasNext()) {
            edit.remove((String) it.next());
        }
        // One apply commits the staged checkBox defaults and all removals together,
        // asynchronously.
        edit.apply();
    }

    public final boolean isSetByUser(String key) {
        Intrinsics.checkNotNullParameter(key, "key");
        // A key that was never flagged reads as false.
        return this.userPreferences.getBoolean(key, false);
    }

    public final void putValue(String key, Object value) {
        Intrinsics.checkNotNullParameter(key, "key");
        Intrinsics.checkNotNullParameter(value, "value");
        SharedPreferences.Editor edit = this.settings.edit();
        if (value instanceof Integer) {
            // Only Integer, Long, Boolean, Float and String values are written. Any other type,
            // for example a Double, is skipped, yet the editor is still applied and the key is
            // still flagged as user-set.
            edit.putInt(key, ((Number) value).intValue());
        } else if (value instanceof Long) {
            edit.putLong(key, ((Number) value).longValue());
        } else if (value instanceof Boolean) {
            edit.putBoolean(key, ((Boolean) value).booleanValue());
        } else if (value instanceof Float) {
            edit.putFloat(key, ((Number) value).floatValue());
        } else if (value instanceof String) {
            edit.putString(key, (String) value);
        }
        edit.apply();
        // Because of this, DefaultsApplier resets the flag to false after it seeds a selectionList
        // default through this method.
        setUserFlag(key, true);
    }

    public final void putBoolean(String key, boolean value) {
        Intrinsics.checkNotNullParameter(key, "key");
        this.settings.edit().putBoolean(key, value).apply();
        setUserFlag(key, true);
    }

    public final void putString(String key, String value) {
        Intrinsics.checkNotNullParameter(key, "key");
        Intrinsics.checkNotNullParameter(value, "value");
        this.settings.edit().putString(key, value).apply();
        setUserFlag(key, true);
    }

    public final void setPreferredLanguage(String language) {
        Intrinsics.checkNotNullParameter(language, "language");
        // Unlike the put methods, this leaves the user-set flag unchanged.
        this.settings.edit().putString("user_preferred_language", language).apply();
    }

    public final void setLegalTermsVersion(String version) {
        Intrinsics.checkNotNullParameter(version, "version");
        // Going through putString flags the legal-terms key as user-set, unlike
        // setPreferredLanguage.
        putString("legalTermsAndConditionVersion", version);
    }
}
