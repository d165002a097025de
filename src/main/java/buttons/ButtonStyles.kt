/*
 * Sets a button's background tint and text colour from its design, with a grey background tint
 * while the button is disabled.
 */
package buttons

import android.content.res.ColorStateList
import android.widget.Button
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import com.goalcast.goalcast.R
import tv.accedo.one.core.model.components.basic.ButtonComponent

/** Colours this button as [design] asks: background and text, grey while disabled. */
fun Button.style(design: ButtonComponent.Design) {
    val (background, foreground) = when (design) {
        ButtonComponent.Design.PRIMARY -> R.color.authButtonPrimaryBackground to R.color.authButtonPrimaryForeground
        ButtonComponent.Design.SECONDARY -> R.color.authButtonSecondaryBackground to R.color.authButtonSecondaryForeground
        ButtonComponent.Design.PROMO -> R.color.authButtonPromoBackground to R.color.authButtonPromoForeground
    }
    // ColorStateList takes the first state set that matches. The negated attribute matches a
    // disabled button and the empty set matches every other state, so a disabled button gets the
    // disabled background and an enabled PROMO button gets the promo one.
    val states = arrayOf(intArrayOf(-android.R.attr.state_enabled), intArrayOf())
    ViewCompat.setBackgroundTintList(
        this,
        ColorStateList(states, intArrayOf(ContextCompat.getColor(context, R.color.authButtonDisabledBackground), ContextCompat.getColor(context, background)))
    )
    // A single colour, so the text keeps this colour when the button is disabled.
    setTextColor(ContextCompat.getColor(context, foreground))
}
