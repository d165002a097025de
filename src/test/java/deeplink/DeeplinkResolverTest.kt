/*
 * Turns app-scheme and web links into view intents, passes them through DeeplinkResolver under
 * Robolectric and checks the OneAction each one yields. The resolve helper captures the action
 * that the resolver hands to its callback, and returns null when no action is delivered. Web links
 * are matched against the host read from the app's deeplink_webhost string.
 */
package deeplink

import android.content.Intent
import android.net.Uri
import com.goalcast.goalcast.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import tv.accedo.one.core.model.OneAction
import tv.accedo.one.core.model.OneActionNavigateInternal
import tv.accedo.one.core.model.OneActionNavigatePage
import tv.accedo.one.core.model.OneActionPlay

@RunWith(RobolectricTestRunner::class)
class DeeplinkResolverTest {
    private val application = RuntimeEnvironment.getApplication()
    private val resolver = DeeplinkResolver(application)
    private val webHost = application.getString(R.string.deeplink_webhost)

    private fun resolve(link: String): OneAction? {
        var action: OneAction? = null
        // The action is read straight after resolve returns, so only a callback made during the
        // call counts; a later or missing callback leaves null.
        resolver.resolve(Intent(Intent.ACTION_VIEW, Uri.parse(link))) { action = it }
        return action
    }

    @Test
    fun appAndWebLinksTurnIntoActions() {
        assertEquals(OneActionNavigatePage.instance(pageId = "home"), resolve("goalcast://page/home"))
        assertEquals(OneActionNavigateInternal.instance("SEARCH"), resolve("goalcast://view/search"))
        assertEquals(OneActionPlay.instance("m-lighthouse", "movie"), resolve("goalcast:/playback/movie/m-lighthouse"))
        assertEquals(
            OneActionNavigatePage.instance(pageId = "show", objectId = "s-kitchen", objectType = "series"),
            resolve("https://$webHost/details/tv_show/series/s-kitchen")
        )
        // The same kind of path on a host other than the app's web host yields no action.
        assertNull(resolve("https://elsewhere.example/page/home"))
        assertNull(resolve("goalcast://unknown"))
    }
}
