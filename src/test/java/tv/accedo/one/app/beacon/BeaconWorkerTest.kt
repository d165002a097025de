package tv.accedo.one.app.beacon

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import androidx.work.Configuration
import androidx.work.ListenableWorker
import androidx.work.WorkManager
import androidx.work.WorkerFactory
import androidx.work.WorkerParameters
import app.config.repository.BeaconRepository
import app.parser.OneParser
import app.remote.PlaybackApi
import app.remote.ResponseHandler
import app.remote.RetrofitFactory
import app.remote.ServiceVariation
import app.userdata.UserDataStore
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import parsing.ParserAdapter
import stubs.backend.StubBackend

@RunWith(RobolectricTestRunner::class)
class BeaconWorkerTest {
    private val application = RuntimeEnvironment.getApplication()
    private val backend = StubBackend.start(0)
    private val services = RetrofitFactory(
        ParserAdapter(OneParser(application)),
        ServiceVariation(application, "goalcast", "stub", backend.baseUrl() + "{{app.apiHash}}", backend.baseUrl()),
        OkHttpClient(),
    )
    private val queue = BeaconQueue(application)
    private val repository = BeaconRepository(services.createService(PlaybackApi::class.java), UserDataStore(application), ResponseHandler(), queue)

    private fun progressBeacon(position: Int) = mapOf(
        "url" to backend.baseUrl() + "playback/m-lighthouse/progress",
        "method" to "POST",
        "body" to mapOf("position" to position),
    )

    @After
    fun stopBackend() = backend.stop()

    @Test
    fun aBeaconWithoutConnectionIsQueuedAndSentLater() = runBlocking {
        backend.stop()
        repository.sendBeacon(progressBeacon(12))
        assertFalse(repository.sendQueuedBeacons())
        assertEquals(1, queue.takeAll().size)

        val online = StubBackend.start(0)
        try {
            queue.add(JsonObject(mapOf("url" to JsonPrimitive(online.baseUrl() + "playback/m-lighthouse/progress"), "body" to JsonObject(mapOf("position" to JsonPrimitive(12))))))
            assertTrue(repository.sendQueuedBeacons())
            assertTrue(queue.takeAll().isEmpty())
        } finally {
            online.stop()
        }
    }

    @Test
    fun theScheduledWorkSendsTheQueue() {
        queue.add(JsonObject(mapOf("url" to JsonPrimitive(backend.baseUrl() + "playback/m-lighthouse/progress"), "body" to JsonObject(emptyMap()))))
        val factory = object : WorkerFactory() {
            override fun createWorker(appContext: Context, workerClassName: String, workerParameters: WorkerParameters): ListenableWorker =
                BeaconWorker(appContext, workerParameters).also { it.beaconRepository = repository }
        }
        // The device is online: its active network reaches the internet, checked by the system.
        val connectivityManager = application.getSystemService(ConnectivityManager::class.java)!!
        val capabilities = ShadowNetworkCapabilities.newInstance()
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        shadowOf(connectivityManager).setNetworkCapabilities(connectivityManager.activeNetwork, capabilities)
        launcher.AppDriver.forgetSingletons() // an earlier test's app may have set WorkManager up
        WorkManager.initialize(application, Configuration.Builder().setWorkerFactory(factory).build())

        BeaconWorker.schedule(application)

        val deadline = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < deadline && WorkManager.getInstance(application).getWorkInfosForUniqueWork("queued_beacons").get().none { it.state.isFinished }) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        val info = WorkManager.getInstance(application).getWorkInfosForUniqueWork("queued_beacons").get().single()
        assertTrue(info.toString(), info.state.isFinished)
        assertTrue(queue.takeAll().isEmpty())
    }
}
