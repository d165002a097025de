package tv.accedo.one.app.iap

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import androidx.activity.ComponentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver

/**
 * While [activity] lives, starts the next validation round that [IAPValidationService] asks for when orders
 * of user [userId] are still pending. It registers itself on creation and unregisters when the activity is
 * destroyed.
 */
class IAPValidationServiceBroadcastReceiver(
    private val activity: ComponentActivity,
    private val userId: String
) : BroadcastReceiver() {

    init {
        val filter = IntentFilter(IAPValidationService.ACTION_RETRY)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            activity.registerReceiver(this, filter, Context.RECEIVER_NOT_EXPORTED)
        } else {
            activity.registerReceiver(this, filter)
        }
        activity.lifecycle.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY) activity.unregisterReceiver(this)
        })
    }

    override fun onReceive(context: Context, intent: Intent) {
        // Rounds go on only for the user this receiver was created for.
        if (intent.getStringExtra(IAPValidationService.EXTRA_USER_ID) == userId) {
            IAPValidationService.start(context, intent.getLongExtra(IAPValidationService.EXTRA_DELAY, 0L))
        }
    }
}
