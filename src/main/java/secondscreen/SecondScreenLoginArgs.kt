package secondscreen

import android.os.Bundle
import androidx.navigation.NavArgs

/**
 * The second-screen sign-in screen's argument: [origin], the screen it was opened from
 * ("SECOND_SCREEN_LOGIN" when it is where the flow started).
 */
data class SecondScreenLoginArgs(val origin: String = "SECOND_SCREEN_LOGIN") : NavArgs {
    fun toBundle(): Bundle = Bundle().apply { putString("origin", origin) }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): SecondScreenLoginArgs = SecondScreenLoginArgs(bundle.getString("origin") ?: "SECOND_SCREEN_LOGIN")
    }
}
