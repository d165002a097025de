package tv.accedo.one.app.cast

import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.mediarouter.media.MediaRouter
import app.config.repository.ConfigRepository
import app.config.repository.ContentRepository
import app.config.repository.PlaybackRepository
import app.parser.OneParser
import app.remote.CatalogApi
import app.remote.ConfigApi
import app.remote.PlaybackApi
import app.remote.ResponseHandler
import app.remote.RetrofitFactory
import app.remote.S3ConfigApi
import app.remote.ServiceVariation
import app.userdata.UserDataStore
import app.userdata.UserSettings
import com.goalcast.goalcast.R
import com.google.android.gms.cast.MediaMetadata
import com.google.android.gms.cast.MediaStatus
import com.google.android.gms.cast.framework.CastContext
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import parsing.ParserAdapter
import storage.DatabaseImpl
import stubs.backend.StubBackend
import tv.accedo.one.core.model.ItemSearchParams

@RunWith(RobolectricTestRunner::class)
class CastViewModelTest {
    private val application = RuntimeEnvironment.getApplication()
    private val backend = StubBackend.start(0)
    private val parser = OneParser(application)
    private val variation = ServiceVariation(
        application, "goalcast", "stub", backend.baseUrl() + "{{app.apiHash}}", backend.baseUrl() + "{{app.apiHash}}/s3config.json"
    )
    private val services = RetrofitFactory(ParserAdapter(parser), variation, OkHttpClient())
    private val handler = ResponseHandler()
    private val userDataStore = UserDataStore(application)
    private val configRepository = ConfigRepository(
        application, handler, services.createRemoteService(S3ConfigApi::class.java),
        services.createService(ConfigApi::class.java), DatabaseImpl(application, parser.json), UserSettings(application),
        variation, "en"
    )

    @After
    fun stop() {
        MediaRouter.getInstance(application).unselect(MediaRouter.UNSELECT_REASON_STOPPED)
        shadowOf(Looper.getMainLooper()).idle()
        backend.stop()
    }

    private fun waitFor(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
        assertTrue("timed out", condition())
    }

    private fun castViewModel(): CastViewModel {
        runBlocking { configRepository.refreshS3Config() }
        return CastViewModel(
            application, configRepository,
            ContentRepository(services.createService(CatalogApi::class.java), userDataStore, handler),
            PlaybackRepository(services.createService(PlaybackApi::class.java), userDataStore, handler),
            userDataStore
        )
    }

    @Test
    fun loadingAnItemWhileConnectedPutsItsMediaOnTheReceiver() {
        val viewModel = castViewModel()
        assertTrue(viewModel.isCastAvailable)
        assertFalse(viewModel.isCastConnected)

        // Select the stand-in receiver's route, as the route chooser does.
        val router = MediaRouter.getInstance(application)
        waitFor { router.routes.any { it.name == "Stand-in receiver" } }
        router.routes.first { it.name == "Stand-in receiver" }.select()
        waitFor { viewModel.isCastConnected }

        val results = mutableListOf<CastViewModel.CastResult>()
        viewModel.results.observeForever { results.add(it) }
        viewModel.loadMedia("m-lighthouse", "movie", ItemSearchParams())
        waitFor { CastViewModel.CastResult.StateResult(CastViewModel.CastResult.State.REMOTE_MEDIA_LOADED) in results }

        val client = CastContext.getSharedInstance(application).sessionManager.currentCastSession!!.remoteMediaClient!!
        val media = client.mediaInfo!!
        assertEquals("m-lighthouse", media.contentId)
        assertEquals(backend.baseUrl() + "media/m-lighthouse/master.m3u8", media.contentUrl)
        assertEquals("The Last Lighthouse", media.metadata.getString(MediaMetadata.KEY_TITLE))
        assertEquals(MediaStatus.PLAYER_STATE_PLAYING, client.playerState)
    }

    @Test
    fun theCastMenuShowsInTheToolbarWhenCastIsAvailable() {
        val viewModel = castViewModel()
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val toolbar = Toolbar(activity)
        activity.setContentView(toolbar)
        activity.setSupportActionBar(toolbar)
        val menu = CastMenu(activity, viewModel)

        menu.init()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(toolbar.menu.findItem(R.id.media_route_menu_item).isVisible)
        menu.show()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(toolbar.menu.findItem(R.id.media_route_menu_item).isVisible)
    }
}
