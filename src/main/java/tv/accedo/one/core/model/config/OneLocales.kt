package tv.accedo.one.core.model.config

import kotlinx.serialization.Serializable

/**
 * An absent locales list decodes as empty.
 */
@Serializable
data class OneLocales(
    val locales: List<OneLocale> = emptyList()
) {

    /**
     * Missing fields default, so a bare entry decodes as en-us with fallback false.
     */
    @Serializable
    data class OneLocale(
        /**
         * ISO 639-1 language id + ISO 3166-1 region id
         */
        val code: String = "en-us",

        /**
         * locale's name in English
         */
        val exonym: String = "English - US",

        /**
         * Locale's name in its own language
         */
        val endonym: String = "English - US",

        /**
         * If somehow some keys aren't found, fall back to this
         */
        val fallback: Boolean = false
    )

}
