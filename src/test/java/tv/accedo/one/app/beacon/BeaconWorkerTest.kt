/*
 * Sends a playback beacon through BeaconRepository, using the app's real Retrofit services against
 * a stub backend, and checks that a beacon which fails is kept in a BeaconQueue and sent later.
 * The test stops the backend so the first send fails. A second backend then receives the retry.
 */
package tv.accedo.one.app.beacon

import app.config.repository.BeaconRepository
import app.remote.PlaybackApi
import app.remote.ResponseHandler
import app.userdata.UserDataStore
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import launcher.servicesOf
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stubs.backend.StubBackend

@RunWith(RobolectricTestRunner::class)
class BeaconWorkerTest {
    private val application = RuntimeEnvironment.getApplication()
    private val backend = StubBackend.start(0)
    private val services = servicesOf(backend)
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
        // With the backend stopped before the send, the request cannot connect and the beacon goes
        // into the queue.
        backend.stop()
        repository.sendBeacon(progressBeacon(12))
        // A false result means the queued beacons still could not be sent.
        assertFalse(repository.sendQueuedBeacons())
        // takeAll empties the queue as it reads it, so the beacon has to be added again below.
        assertEquals(1, queue.takeAll().size)

        val online = StubBackend.start(0)
        try {
            // The second backend is started on port 0, so it gets a port of its own, and the
            // requeued entry points at its URL instead of the stopped one.
            queue.add(JsonObject(mapOf("url" to JsonPrimitive(online.baseUrl() + "playback/m-lighthouse/progress"), "body" to JsonObject(mapOf("position" to JsonPrimitive(12))))))
            assertTrue(repository.sendQueuedBeacons())
            assertTrue(queue.takeAll().isEmpty())
        } finally {
            online.stop()
        }
    }
}
