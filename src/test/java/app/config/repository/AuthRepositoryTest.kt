/*
 * Checks sign-in and sign-out end to end. The repository calls a stub backend through services
 * built by servicesOf, and the UserDataStore it writes to is read back to see whether a session
 * was stored. A registered user is set up first, so wrong and right passwords can be tried against
 * the same account.
 */
package app.config.repository

import app.remote.ApiResult
import app.remote.AuthApi
import app.remote.ResponseHandler
import app.userdata.UserDataStore
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.JsonObject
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
import tv.accedo.one.core.network.NetworkErrorCodes

@RunWith(RobolectricTestRunner::class)
class AuthRepositoryTest {
    private val application = RuntimeEnvironment.getApplication()
    private val backend = StubBackend.start(0)
    private val services = servicesOf(backend)
    private val userDataStore = UserDataStore(application)
    private val repository = AuthRepository(services.createService(AuthApi::class.java), userDataStore, ResponseHandler())

    /**
     * JUnit builds a fresh test object for each test method, so each test starts its own backend
     * and this stops it afterwards.
     */
    @After
    fun stopBackend() = backend.stop()

    private fun credentials(password: String) =
        JsonObject(mapOf("email" to JsonPrimitive("fan@example.com"), "password" to JsonPrimitive(password)))

    @Test
    fun signsInWithTheRightPasswordOnly() = runBlocking {
        backend.registerUser("fan@example.com", "correct-horse")

        val wrong = repository.login(credentials("wrong"))
        // The cast fails the test if a Success comes back. The failure must carry
        // AUTHENTICATION_REQUIRED and must leave no session in the store.
        assertEquals(NetworkErrorCodes.AUTHENTICATION_REQUIRED, (wrong as ApiResult.Failure).errorCode)
        assertFalse(userDataStore.isLoggedIn)

        // The same store must then report a signed-in user with a non-empty token. Logout must
        // then clear the session again.
        assertTrue(repository.login(credentials("correct-horse")) is ApiResult.Success)
        assertTrue(userDataStore.isLoggedIn)
        assertTrue(userDataStore.userData.token.isNotEmpty())

        assertTrue(repository.logout() is ApiResult.Success)
        assertFalse(userDataStore.isLoggedIn)
    }
}
