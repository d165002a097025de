package deeplink

import android.app.Application
import android.content.Intent
import android.net.Uri
import com.goalcast.goalcast.R
import config.AMAZON_DEEPLINK_EXTRA
import tv.accedo.one.core.model.OneAction
import tv.accedo.one.core.model.OneActionNavigateInternal
import tv.accedo.one.core.model.OneActionNavigatePage
import tv.accedo.one.core.model.OneActionPlay

/**
 * Turns the app's links into the actions the app dispatches. A link is
 * `<deeplink_appscheme>://PATH` or `https://<deeplink_webhost>/PATH`, where PATH is one of
 * - `page/{pageId}`: that page (a menu item's tab when one opens it),
 * - `view/{destination}`: an internal view such as `view/search` (likewise a tab when one opens it),
 * - `details/{subtype}/{type}/{id}`: the page of an item, as shared links have it,
 * - `playback/{type}/{id}`: playing an item.
 * The Fire TV launcher passes the link in the intent's [AMAZON_DEEPLINK_EXTRA] extra instead of its data.
 */
class DeeplinkResolver(private val application: Application) {

    /** Calls [onResolved] with the action of the intent's link, if it carries one the app knows. */
    fun resolve(intent: Intent?, onResolved: (OneAction) -> Unit) {
        val uri = intent?.data ?: intent?.getStringExtra(AMAZON_DEEPLINK_EXTRA)?.let(Uri::parse) ?: return
        resolve(uri)?.let(onResolved)
    }

    /** The action of [uri], or null when it is not one of the app's links. */
    fun resolve(uri: Uri): OneAction? {
        val segments = when {
            uri.scheme == application.getString(R.string.deeplink_appscheme) ->
                // In scheme://page/home the first segment is the authority.
                listOfNotNull(uri.authority?.takeIf { it.isNotEmpty() }) + uri.pathSegments
            uri.scheme == "https" && uri.authority == application.getString(R.string.deeplink_webhost) -> uri.pathSegments
            else -> return null
        }
        return when (segments.firstOrNull()) {
            "page" -> segments.getOrNull(1)?.let { OneActionNavigatePage.instance(pageId = it) }
            "view" -> segments.getOrNull(1)?.let { OneActionNavigateInternal.instance(it.uppercase()) }
            "details" -> if (segments.size >= 4) {
                val (subtype, type, id) = segments.drop(1)
                OneActionNavigatePage.instance(pageId = if (subtype == "tv_show") "show" else "item", objectId = id, objectType = type)
            } else null
            "playback" -> if (segments.size >= 3) OneActionPlay.instance(segments[2], segments[1]) else null
            else -> null
        }
    }
}
