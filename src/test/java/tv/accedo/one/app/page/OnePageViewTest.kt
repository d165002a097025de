package tv.accedo.one.app.page

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import binding.ServiceVariationManager
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import sl.ViewFactory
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
}
