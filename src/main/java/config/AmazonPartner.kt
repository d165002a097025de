package config

import android.content.Context
import android.content.Intent
import com.goalcast.goalcast.R

/** The extra of a Fire TV launcher's play intent that carries the app's deep link. */
const val AMAZON_DEEPLINK_EXTRA = "deeplink"

/**
 * Tells the Fire TV launcher what the app offers (Amazon's partner integration): the partner id,
 * the activity that opens its deep links ([deeplinkReceiver], a class name) and, with accounts
 * on, whether the user is signed in. Does nothing without a partner id.
 */
fun applyAmazonPartner(context: Context, isLoggedIn: Boolean, accountsEnabled: Boolean, deeplinkReceiver: String) {
    val partnerId = context.getString(R.string.amazon_partner_id)
    if (partnerId.isEmpty()) return
    val intent = Intent("com.amazon.device.CAPABILITIES")
        .setPackage("com.amazon.tv.launcher")
        .putExtra("amazon.intent.extra.PARTNER_ID", partnerId)
        .putExtra("amazon.intent.extra.PLAY_INTENT_ACTION", Intent.ACTION_VIEW)
        .putExtra("amazon.intent.extra.PLAY_INTENT_PACKAGE", context.packageName)
        .putExtra("amazon.intent.extra.PLAY_INTENT_CLASS", deeplinkReceiver)
        .putExtra("amazon.intent.extra.PLAY_INTENT_FLAGS", Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
        .putExtra("amazon.intent.extra.DATA_EXTRA_NAME", AMAZON_DEEPLINK_EXTRA)
    if (accountsEnabled) {
        intent.putExtra("amazon.intent.extra.SIGNIN_STATUS", isLoggedIn)
    }
    context.sendBroadcast(intent)
}
