package registration

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.goalcast.goalcast.R

/** Where the registration screen leads. */
object RegistrationDirections {
    /** To the app's home, after registering when purchases are offered. */
    fun actionToHome(): NavDirections = ActionOnlyNavDirections(R.id.action_to_home)
}
