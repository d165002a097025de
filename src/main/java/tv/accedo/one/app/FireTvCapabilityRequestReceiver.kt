package tv.accedo.one.app

import android.content.Context
import android.content.Intent
import app.config.FeatureFlags
import app.config.repository.ConfigRepository
import app.userdata.UserDataStore
import config.applyAmazonPartner
import dagger.android.DaggerBroadcastReceiver
import javax.inject.Inject
import tv.accedo.one.core.datastore.AuthState

/**
 * Answers the Fire TV launcher's request for the app's capabilities
 * (`com.amazon.device.REQUEST_CAPABILITIES`) by sending them again, with the current sign-in state.
 */
class FireTvCapabilityRequestReceiver : DaggerBroadcastReceiver() {
    @Inject
    lateinit var userDataStore: UserDataStore

    @Inject
    lateinit var configRepository: ConfigRepository

    override fun onReceive(context: Context, intent: Intent) {
        super.onReceive(context, intent)
        if (intent.action != ACTION_REQUEST_CAPABILITIES) return
        // The launcher activity is the one that opens deep links.
        val launcher = context.packageManager.getLaunchIntentForPackage(context.packageName)?.component?.className ?: return
        applyAmazonPartner(
            context,
            userDataStore.authState == AuthState.LOGGED_IN,
            FeatureFlags.hasEnabledAccounts(configRepository.getS3Config()),
            launcher
        )
    }

    companion object {
        const val ACTION_REQUEST_CAPABILITIES = "com.amazon.device.REQUEST_CAPABILITIES"
    }
}
