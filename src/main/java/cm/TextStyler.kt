package cm

import android.widget.TextView
import androidx.core.widget.TextViewCompat

/**
 * Applies the app's text styles to text views.
 */
object TextStyler {
    /** Gives [textView] the text appearance [styleRes]. */
    @JvmStatic
    fun applyStyle(textView: TextView, styleRes: Int) = TextViewCompat.setTextAppearance(textView, styleRes)
}
