package share

import android.content.Intent

/**
 * Intents that share content with other apps.
 */
object ShareIntents {
    /** An intent that sends [text] as plain text. */
    fun createTextIntent(text: String): Intent = Intent(Intent.ACTION_SEND).apply {
        type = "text/plain"
        putExtra(Intent.EXTRA_TEXT, text)
    }
}
