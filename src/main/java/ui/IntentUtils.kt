package ui

import android.content.Intent

/**
 * Intents that let the user pick the app to send to.
 */
object IntentUtils {
    /** A chooser titled [title] for [intent]. */
    fun withChooser(intent: Intent, title: String): Intent = Intent.createChooser(intent, title)
}
