/*
 * Stores the chosen audio and subtitle tracks in a private SharedPreferences file, each as three
 * strings: id, language code and label. The getters return these as a Triple in that order. The
 * setters write all three in one editor, and the clear methods remove all three, so these methods
 * always change the three keys of a track together.
 */
package app.userdata;

import kotlin.Triple;

import android.content.Context;
import android.content.SharedPreferences;

import kotlin.jvm.internal.Intrinsics;

public final class PlayerSettings {
    public final SharedPreferences preferences;


    public PlayerSettings(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        // The file name is built from the package name so it is kept apart from the other
        // preference files this app uses.
        this.preferences = context.getSharedPreferences(context.getPackageName() + ":playerSettings", Context.MODE_PRIVATE);
    }

    public final Triple<String, String, String> getAudioLanguage() {
        SharedPreferences sharedPreferences = this.preferences;
        // Unset keys read as empty strings, and the null checks make sure the Triple never holds
        // null. So three empty strings mean that no audio choice is stored.
        String id = sharedPreferences.getString("audioLanguageId", "");
        if (id == null) {
            id = "";
        }
        String languageCode = sharedPreferences.getString("audioLanguageCode", "");
        if (languageCode == null) {
            languageCode = "";
        }
        String label = sharedPreferences.getString("audioLabel", "");
        if (label == null) {
            label = "";
        }
        // The order is id, language code, label, matching the parameter order of setAudioLanguage.
        return new Triple<>(id, languageCode, label);
    }

    public final Triple<String, String, String> getSubtitleLanguage() {
        SharedPreferences sharedPreferences = this.preferences;
        String id = sharedPreferences.getString("subtitleLanguageId", "");
        if (id == null) {
            id = "";
        }
        String languageCode = sharedPreferences.getString("subtitleLanguageCode", "");
        if (languageCode == null) {
            languageCode = "";
        }
        String label = sharedPreferences.getString("subtitleLabel", "");
        if (label == null) {
            label = "";
        }
        return new Triple<>(id, languageCode, label);
    }

    public final void clearAudioLanguage() {
        // All three removals go into one editor and one apply, so a reader never sees only part of
        // a choice cleared.
        this.preferences.edit().remove("audioLanguageId").remove("audioLanguageCode").remove("audioLabel").apply();
    }

    public final void clearSubtitleLanguage() {
        this.preferences.edit().remove("subtitleLanguageId").remove("subtitleLanguageCode").remove("subtitleLabel").apply();
    }

    public final void setAudioLanguage(String id, String languageCode, String label) {
        Intrinsics.checkNotNullParameter(id, "id");
        Intrinsics.checkNotNullParameter(languageCode, "languageCode");
        Intrinsics.checkNotNullParameter(label, "label");
        // One batched apply updates the in-memory values at once, so getAudioLanguage sees them
        // immediately, while the disk write happens later.
        this.preferences.edit().putString("audioLanguageId", id).putString("audioLanguageCode", languageCode).putString("audioLabel", label).apply();
    }

    public final void setSubtitleLanguage(String id, String languageCode, String label) {
        Intrinsics.checkNotNullParameter(id, "id");
        Intrinsics.checkNotNullParameter(languageCode, "languageCode");
        Intrinsics.checkNotNullParameter(label, "label");
        // Same single batch as the audio setter, using the subtitle keys.
        this.preferences.edit().putString("subtitleLanguageId", id).putString("subtitleLanguageCode", languageCode).putString("subtitleLabel", label).apply();
    }

}
