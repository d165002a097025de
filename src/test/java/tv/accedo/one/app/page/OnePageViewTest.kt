package tv.accedo.one.app.page

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import binding.ServiceVariationManager
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import sl.ViewFactory
import app.remote.ApiResult
import com.google.android.material.tabs.TabLayout
import uk.PageArgs
import uk.PageViewModel
import ul.FeedView
import util.findChildOfType
import tv.accedo.one.core.databinding.BindingContext
import tv.accedo.one.core.model.OneAction
import tv.accedo.one.dynamicui.components.page.OnePageView

@RunWith(RobolectricTestRunner::class)
class OnePageViewTest {
    private val env = PageTestEnvironment()

    @After
    fun stop() = env.stop()

    @Test
    fun rendersTheHomePagesFeeds() {
        val page = runBlocking { env.pageApi.getPage("home", "mobile") }
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val pageView = OnePageView(activity)
        activity.setContentView(pageView)
        val actions = mutableListOf<OneAction>()
        val host = object : ViewFactory.Host {
            override fun onAction(action: OneAction, bindingContext: BindingContext) { actions += action }
        }
        activity.lifecycleScope.launch {
            pageView.setupPage(page, env.viewFactory, host)
            pageView.bindPage(ServiceVariationManager.getBaseContext())
        }
        env.waitUntil { "Paper Kites" in pageView.visibleTexts() }
        val texts = pageView.visibleTexts()
        assertTrue(texts.toString(), "The Last Lighthouse" in texts && "Series" in texts && "Movies" in texts)
    }

    @Test
    fun rendersAShowWithItsSeasonsAsTabs() {
        val viewModel = PageViewModel(env.application, env.pageApi, env.contentRepository, env.responseHandler)
        viewModel.load(PageArgs("show", "s-harbour", "show"), reset = true)
        env.waitUntil { viewModel.pageState().value != null }
        val (page, item) = (viewModel.pageState().value as ApiResult.Success).value
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val pageView = OnePageView(activity)
        activity.setContentView(pageView)
        val host = object : ViewFactory.Host {
            override fun onAction(action: OneAction, bindingContext: BindingContext) = Unit
        }
        activity.lifecycleScope.launch {
            pageView.setupPage(page, env.viewFactory, host)
            pageView.bindPage(ServiceVariationManager.getBaseContext().withData(item))
        }
        env.waitUntil { pageView.findChildOfType(FeedView::class.java)?.visibleTexts().orEmpty().any { it.startsWith("1. ") } }
        assertEquals(2, pageView.findChildOfType(TabLayout::class.java)!!.tabCount)
    }
}
