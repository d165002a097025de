package tv.accedo.one.app.search

import android.view.View
import android.widget.TextView
import androidx.navigation.fragment.NavHostFragment
import app.remote.ApiResult
import com.goalcast.goalcast.R
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import page.PageFragmentArgs
import tv.accedo.one.app.page.PageTestActivity
import tv.accedo.one.app.page.PageTestEnvironment
import tv.accedo.one.app.page.visibleTexts
import tv.accedo.one.dynamicui.components.page.OnePageView
import yk.SearchArgs

@RunWith(RobolectricTestRunner::class)
class SearchFragmentTest {
    private val env = PageTestEnvironment()

    @After
    fun stop() = env.stop()

    @Test
    fun aQueryListsTheMatchingItemsAndTheirCount() {
        val expected = runBlocking { env.contentRepository.fetchFeed(env.backend.baseUrl() + "search?q=light") }
            .let { (it as ApiResult.Success).value.data.map { item -> item.title } }
        assertTrue(expected.size > 1)

        val controller = Robolectric.buildActivity(PageTestActivity::class.java)
        val activity = controller.get()
        activity.env = env
        controller.setup()
        val host = NavHostFragment.create(R.navigation.navigation, PageFragmentArgs("").toBundle())
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, host).commitNow()
        host.navController.navigate(R.id.searchFragment, SearchArgs("light").toBundle())

        val count = { activity.findViewById<TextView>(R.id.resultsCount) }
        env.waitUntil { count()?.let { it.visibility == View.VISIBLE && it.text.isNotEmpty() } == true }
        assertEquals("${expected.size} results", count()!!.text.toString())
        val texts = activity.findViewById<OnePageView>(R.id.pageView)!!.visibleTexts()
        assertTrue(texts.toString(), texts.containsAll(expected))
    }
}
