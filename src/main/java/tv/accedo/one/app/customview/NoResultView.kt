/*
 * Builds a centred vertical column in code: a 96 dp icon, a title, a description and a button.
 * Title and description read and write straight through to their text views. The icon and the
 * button are GONE when unused, so the column closes up around what is shown.
 */
package tv.accedo.one.app.customview

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.core.content.ContextCompat
import app.config.dpToPx
import com.goalcast.goalcast.R

/**
 * What a screen shows instead of its content: an icon, a title, a description and, optionally, a
 * button.
 */
class NoResultView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {
    private val icon = ImageView(context)
    private val titleView = TextView(context).apply { setTextColor(Color.WHITE); textSize = 20f; gravity = Gravity.CENTER }
    private val descriptionView = TextView(context).apply {
        setTextColor(ContextCompat.getColor(context, R.color.pageParagraphForeground))
        textSize = 16f
        gravity = Gravity.CENTER
    }
    /**
     * Hidden until setAction is called, and nothing here hides it again.
     */
    private val button = AppCompatButton(context).apply { visibility = GONE; isAllCaps = false }

    var title: CharSequence
        get() = titleView.text
        set(value) { titleView.text = value }

    var description: CharSequence
        get() = descriptionView.text
        set(value) { descriptionView.text = value }

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER
        // The same 24 dp value serves as the padding, the icon's bottom margin and the button's
        // top margin.
        val padding = context.dpToPx(24)
        setPadding(padding, padding, padding, padding)
        addView(icon, LayoutParams(context.dpToPx(96), context.dpToPx(96)).apply { bottomMargin = padding })
        addView(titleView)
        addView(descriptionView)
        addView(button, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).apply { topMargin = padding })
    }

    /** The icon above the title; none hides it. */
    fun setIconDrawable(drawable: Drawable?) {
        icon.setImageDrawable(drawable)
        // GONE rather than INVISIBLE, so the title moves up instead of leaving an empty 96 dp box.
        icon.visibility = if (drawable == null) GONE else VISIBLE
    }

    /** A button labelled [text] that runs [action]. */
    fun setAction(text: String, action: () -> Unit) {
        button.text = text
        button.visibility = VISIBLE
        // Each call replaces the previous label and listener. The button stays visible after the
        // first call.
        button.setOnClickListener { action() }
    }

    /** The button, when one is set. */
    val actionButton: View get() = button
}
