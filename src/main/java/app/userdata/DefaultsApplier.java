/*
 * Seeds the default for one config menu item into the settings store when its key is not stored
 * yet, and records the key as known. UserSettings.applyS3Config passes one instance to
 * forEachMoreItem. That instance shares its key set and editor, and afterwards applyS3Config
 * deletes stored keys missing from that set.
 */
package app.userdata;

import kotlin.Unit;

import android.content.SharedPreferences;

import java.util.Set;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import tv.accedo.one.core.model.config.MoreItem;

public final class DefaultsApplier extends Lambda implements Function1 {
    public final SharedPreferences.Editor editor;
    public final Set<String> keys;
    public final UserSettings userSettings;

    public DefaultsApplier(Set<String> keys, UserSettings userSettings, SharedPreferences.Editor editor) {
        super(1);
        this.keys = keys;
        this.userSettings = userSettings;
        this.editor = editor;
    }

    public final void applyItem(MoreItem item) {
        boolean hasKey;
        Object checkBoxDefault;
        Intrinsics.checkNotNullParameter(item, "item");
        // Items with an empty key are skipped entirely, so they are neither recorded nor seeded.
        if (item.getKey().length() > 0) {
            hasKey = true;
        } else {
            hasKey = false;
        }
        if (hasKey) {
            this.keys.add(item.getKey());
            // Only keys absent from the settings file are seeded, so values already stored are
            // kept.
            if (!this.userSettings.getSettingsPreferences().contains(item.getKey())) {
                String type = item.getType();
                if (Intrinsics.areEqual(type, "checkBox")) {
                    Object defaultValue = item.getDefault();
                    // A checkBox default that is not a Boolean, for example a string, writes
                    // nothing.
                    if (defaultValue instanceof Boolean) {
                        checkBoxDefault = defaultValue;
                    } else {
                        checkBoxDefault = null;
                    }
                    Boolean bool = (Boolean) checkBoxDefault;
                    if (bool != null) {
                        // This is staged on the shared editor and only takes effect when
                        // applyS3Config applies it.
                        this.editor.putBoolean(item.getKey(), bool.booleanValue());
                    }
                } else if (Intrinsics.areEqual(type, "selectionList")) {
                    // putValue writes and applies through its own editor and flags the key as
                    // user-set, so the call below resets that flag to false.
                    this.userSettings.putValue(item.getKey(), item.getDefault());
                }
                // Runs for every unstored key, including types other than checkBox and
                // selectionList that store no value.
                this.userSettings.setUserFlag(item.getKey(), false);
            }
        }
    }

    @Override
    public Object invoke(Object item) {
        applyItem((MoreItem) item);

        return Unit.INSTANCE;
    }
}
