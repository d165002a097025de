package auth

import android.os.Bundle
import androidx.navigation.NavArgs

/**
 * The sign-in screen's argument: [screen], the screen it was opened from ("LOGIN" when it is where
 * the flow started).
 */
data class LoginFragmentArgs(val screen: String = "LOGIN") : NavArgs {
    fun toBundle(): Bundle = Bundle().apply { putString("screen", screen) }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): LoginFragmentArgs = LoginFragmentArgs(bundle.getString("screen") ?: "LOGIN")
    }
}
