package translations

import filters.TranslateFilter

/**
 * The translations of each locale by namespace, held in the app's translation store.
 */
object TranslationCache {
    fun clear(locale: String) = TranslateFilter.i18Next.clear(locale)

    fun put(locale: String, namespace: String, json: String) {
        TranslateFilter.i18Next.load(locale, namespace, json)
        TranslateFilter.i18Next.setLanguage(locale)
    }
}
