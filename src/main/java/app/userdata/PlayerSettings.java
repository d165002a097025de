package app.userdata;

import kotlin.Triple;

import android.content.Context;
import android.content.SharedPreferences;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * Remembers the chosen audio and subtitle tracks, each as three strings: id, language code and
 * label.
 */
public final class PlayerSettings {
    public static final Companion Companion = new Companion(null);
    public final SharedPreferences preferences;


    public PlayerSettings(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        // Mode 0 is Context.MODE_PRIVATE.
        SharedPreferences sharedPreferences = context.getSharedPreferences(context.getPackageName() + ":playerSettings", 0);
        Intrinsics.checkNotNullExpressionValue(sharedPreferences, "context.getSharedPrefere\u2026s\", Context.MODE_PRIVATE)");
        this.preferences = sharedPreferences;
    }

    /**
     * Returns id, language code and label in that order. A missing or null value becomes an empty
     * string, so with nothing stored this gives three empty strings.
     */
    public final Triple<String, String, String> getAudioLanguage() {
        SharedPreferences sharedPreferences = this.preferences;
        String string = sharedPreferences.getString("audioLanguageId", "");
        if (string == null) {
            string = "";
        }
        Intrinsics.checkNotNullExpressionValue(string, "it.getString(PREF_AUDIO_ID, \"\") ?: \"\"");
        String string2 = sharedPreferences.getString("audioLanguageCode", "");
        if (string2 == null) {
            string2 = "";
        }
        Intrinsics.checkNotNullExpressionValue(string2, "it.getString(PREF_AUDIO_LANGUAGE_CODE, \"\") ?: \"\"");
        String string3 = sharedPreferences.getString("audioLabel", "");
        if (string3 == null) {
            string3 = "";
        }
        Intrinsics.checkNotNullExpressionValue(string3, "it.getString(PREF_AUDIO_LABEL, \"\") ?: \"\"");
        return new Triple<>(string, string2, string3);
    }

    public final Triple<String, String, String> getSubtitleLanguage() {
        SharedPreferences sharedPreferences = this.preferences;
        String string = sharedPreferences.getString("subtitleLanguageId", "");
        if (string == null) {
            string = "";
        }
        Intrinsics.checkNotNullExpressionValue(string, "it.getString(PREF_SUBTITLE_ID, \"\") ?: \"\"");
        String string2 = sharedPreferences.getString("subtitleLanguageCode", "");
        if (string2 == null) {
            string2 = "";
        }
        Intrinsics.checkNotNullExpressionValue(string2, "it.getString(PREF_SUBTIT\u2026_LANGUAGE_CODE, \"\") ?: \"\"");
        String string3 = sharedPreferences.getString("subtitleLabel", "");
        if (string3 == null) {
            string3 = "";
        }
        Intrinsics.checkNotNullExpressionValue(string3, "it.getString(PREF_SUBTITLE_LABEL, \"\") ?: \"\"");
        return new Triple<>(string, string2, string3);
    }

    public final void clearAudioLanguage() {
        // All three keys are removed in one editor, so the set is never left partly cleared.
        this.preferences.edit().remove("audioLanguageId").remove("audioLanguageCode").remove("audioLabel").apply();
    }

    public final void clearSubtitleLanguage() {
        this.preferences.edit().remove("subtitleLanguageId").remove("subtitleLanguageCode").remove("subtitleLabel").apply();
    }

    public final void setAudioLanguage(String id, String languageCode, String label) {
        Intrinsics.checkNotNullParameter(id, "id");
        Intrinsics.checkNotNullParameter(languageCode, "languageCode");
        Intrinsics.checkNotNullParameter(label, "label");
        // All three values are written in one apply(), so an id is never stored next to a code or
        // label from another choice.
        this.preferences.edit().putString("audioLanguageId", id).putString("audioLanguageCode", languageCode).putString("audioLabel", label).apply();
    }

    public final void setSubtitleLanguage(String id, String languageCode, String label) {
        Intrinsics.checkNotNullParameter(id, "id");
        Intrinsics.checkNotNullParameter(languageCode, "languageCode");
        Intrinsics.checkNotNullParameter(label, "label");
        this.preferences.edit().putString("subtitleLanguageId", id).putString("subtitleLanguageCode", languageCode).putString("subtitleLabel", label).apply();
    }

    /**
     * Holds no members; the second constructor ignores its argument and delegates.
     */
    public static final class Companion {
        public Companion() {
        }

        public /* synthetic */ Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
