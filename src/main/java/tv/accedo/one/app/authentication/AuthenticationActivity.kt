package tv.accedo.one.app.authentication

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.navigation.fragment.NavHostFragment
import app.base.BaseActivity
import auth.LoginFragmentArgs
import com.goalcast.goalcast.R
import registration.RegistrationArgs
import secondscreen.SecondScreenLoginArgs

/**
 * Hosts the sign-in flow (sign in, register, sign in on another device), starting at the screen it
 * is given; the screens close it when the flow succeeds.
 */
class AuthenticationActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_authentication)
        val navController = (supportFragmentManager.findFragmentById(R.id.auth_nav_host) as NavHostFragment).navController
        val screen = intent.getStringExtra(EXTRA_SCREEN) ?: "LOGIN"
        val (startDestination, arguments) = when (screen) {
            "REGISTER" -> R.id.registrationFragment to RegistrationArgs(screen).toBundle()
            "SECOND_SCREEN_LOGIN" -> R.id.secondScreenLoginFragment to SecondScreenLoginArgs(screen).toBundle()
            else -> R.id.loginFragment to LoginFragmentArgs(screen).toBundle()
        }
        val graph = navController.navInflater.inflate(R.navigation.authentication_navigation)
        graph.startDestination = startDestination
        navController.setGraph(graph, arguments)
    }

    companion object {
        private const val EXTRA_SCREEN = "extra_screen"

        /** Opens the sign-in flow at [screen]: "LOGIN", "REGISTER" or "SECOND_SCREEN_LOGIN". */
        @JvmStatic
        fun start(context: Context, screen: String) {
            val intent = Intent(context, AuthenticationActivity::class.java).putExtra(EXTRA_SCREEN, screen)
            if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }
}
