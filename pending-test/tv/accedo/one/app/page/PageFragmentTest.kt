package tv.accedo.one.app.page

import android.view.View
import android.widget.ImageView
import androidx.navigation.fragment.NavHostFragment
import com.goalcast.goalcast.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import page.PageFragmentArgs
import tv.accedo.one.app.customview.NoResultView
import tv.accedo.one.dynamicui.components.page.OnePageView

@RunWith(RobolectricTestRunner::class)
class PageFragmentTest {
    private val env = PageTestEnvironment()

    @After
    fun stop() = env.stop()

    private fun open(pageId: String): PageTestActivity {
        val controller = Robolectric.buildActivity(PageTestActivity::class.java)
        val activity = controller.get()
        activity.env = env
        controller.setup()
        activity.supportFragmentManager.beginTransaction()
            .add(android.R.id.content, NavHostFragment.create(R.navigation.navigation, PageFragmentArgs(pageId).toBundle()))
            .commitNow()
        return activity
    }

    @Test
    fun homePageShowsTheBackendsItems() {
        val activity = open("home")
        val pageView = { activity.findViewById<OnePageView>(R.id.pageView) }
        env.waitUntil { pageView()?.visibleTexts().orEmpty().contains("Paper Kites") }
        val texts = pageView()!!.visibleTexts()
        assertTrue(texts.toString(), listOf("The Last Lighthouse", "Harbour Lights", "Series", "Movies").all { it in texts })
    }

    @Test
    fun unknownPageShowsNotFound() {
        val activity = open("no-such-page")
        val noResult = { activity.findViewById<NoResultView>(R.id.noResultView) }
        env.waitUntil { noResult()?.visibility == View.VISIBLE }
        assertEquals("Page not found", noResult()!!.title.toString())
        assertNotNull((noResult()!!.getChildAt(0) as ImageView).drawable)
    }
}
