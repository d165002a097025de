package navigation

import android.content.Context
import androidx.navigation.NavOptions
import app.config.isTv

/**
 * How the app moves between screens: a fade, and on TV a cut.
 */
object NavOptionsFactory {
    fun create(context: Context): NavOptions = NavOptions.Builder().apply {
        if (!context.isTv()) {
            setEnterAnim(android.R.anim.fade_in)
            setExitAnim(android.R.anim.fade_out)
            setPopEnterAnim(android.R.anim.fade_in)
            setPopExitAnim(android.R.anim.fade_out)
        }
    }.build()
}
