/*
 * Renders a button component as a styled Android button. The constructor sets size, margins, text
 * style, padding and a background chosen by the design, and it wires the component's action to
 * clicks. bindTo gives the binding context to the binder and resolves the label from the
 * component's value. onPostBind then calls the binder's onBound and hides the button when
 * available is false.
 */
package components

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.StateListDrawable
import androidx.appcompat.widget.AppCompatButton
import androidx.core.content.ContextCompat
import app.config.ContentUtilsKt
import app.config.dpToPx
import cm.TextStyler
import com.goalcast.goalcast.R
import layout.ComponentBinder
import layout.ComponentLayout
import tv.accedo.one.core.databinding.BindingContext
import tv.accedo.one.core.model.components.basic.ButtonComponent

/**
 * A button component: its rendered value in its design's colours (primary, secondary, promo); a click
 * runs its action. A button of a feature that is off ([available] false) stays hidden.
 */
class ButtonView(
    context: Context,
    private val component: ButtonComponent,
    actionListener: ComponentViewFactory.ActionListener,
    private val available: Boolean = true,
) : AppCompatButton(context), ComponentViewFactory.BindableView {
    private val binder = ComponentBinder(this, component)

    init {
        layoutParams = ComponentLayout.layoutParamsFor(context, component.relativeSizes, component.margins, component.weight).apply {
            width = android.view.ViewGroup.LayoutParams.WRAP_CONTENT
            // Width always wraps the label, whatever the component's relative size gives. 8 dp are
            // added to the right and bottom margins on top of the component's own margins.
            setMargins(leftMargin, topMargin, rightMargin + context.dpToPx(8), bottomMargin + context.dpToPx(8))
        }
        TextStyler.applyStyle(this, ContentUtilsKt.textClassToStyleRes(component.textClass))
        isAllCaps = false
        val (background, foreground) = when (component.design) {
            ButtonComponent.Design.PRIMARY -> R.color.buttonPrimaryBackground to Color.WHITE
            ButtonComponent.Design.SECONDARY -> R.color.pageParagraphForeground to Color.WHITE
            ButtonComponent.Design.PROMO -> R.color.pageLinkForeground to Color.BLACK
        }
        setTextColor(foreground)
        val radius = context.dpToPx(if (component.design == ButtonComponent.Design.PROMO) 24 else 4).toFloat()
        val fill = ContextCompat.getColor(context, background)
        this.background = StateListDrawable().apply {
            addState(intArrayOf(android.R.attr.state_focused), GradientDrawable().apply {
                cornerRadius = radius
                setColor(fill)
                setStroke(context.dpToPx(2), Color.WHITE)
            })
            // An empty state set matches every state. This entry must come after the focused one,
            // because StateListDrawable uses the first entry that matches.
            addState(intArrayOf(), GradientDrawable().apply {
                cornerRadius = radius
                // Secondary buttons are filled with the colour's own red, green and blue at alpha
                // 0x55, about a third opaque. When focused, they use the full colour with a white
                // 2 dp stroke.
                setColor(if (component.design == ButtonComponent.Design.SECONDARY) Color.argb(0x55, Color.red(fill), Color.green(fill), Color.blue(fill)) else fill)
            })
        }
        setPadding(context.dpToPx(16), context.dpToPx(8), context.dpToPx(16), context.dpToPx(8))
        bindAction(this, component, binder, actionListener)
    }

    override suspend fun bindTo(bindable: BindingContext) {
        binder.bind(bindable)
        text = bindable.text(component.value)
    }

    override fun onPostBind() {
        binder.onBound()
        // A button of an unavailable feature is still styled and bound. It is only hidden here,
        // after onBound.
        if (!available) visibility = GONE
    }
}
