package navigation

import android.content.Context
import androidx.fragment.app.FragmentTransaction
import app.config.isTv

/**
 * A tab switch cross-fades, and on TV cuts, as the app's other screen changes do.
 */
fun FragmentTransaction.withTabAnimations(context: Context): FragmentTransaction = apply {
    if (!context.isTv()) {
        setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out, android.R.anim.fade_in, android.R.anim.fade_out)
    }
}
