package registration

import android.os.Bundle
import androidx.navigation.NavArgs

/**
 * The registration screen's argument: [origin], the screen it was opened from ("REGISTER" when it
 * is where the flow started).
 */
data class RegistrationArgs(val origin: String = "REGISTER") : NavArgs {
    fun toBundle(): Bundle = Bundle().apply { putString("origin", origin) }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): RegistrationArgs = RegistrationArgs(bundle.getString("origin") ?: "REGISTER")
    }
}
