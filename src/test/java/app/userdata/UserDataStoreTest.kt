/*
 * Checks the stored user session and user settings on Robolectric. A signed-in user must survive
 * into a new UserDataStore built over the same application, and must be published to GlobalContext
 * as user.isLoggedIn. An anonymous token must not count as signed in. Applying an S3 config must
 * seed setting defaults from its more items while keeping values the user already set.
 */
package app.userdata

import binding.GlobalContext
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import tv.accedo.one.core.datastore.AuthState
import tv.accedo.one.core.model.components.AuthResponse
import tv.accedo.one.core.model.config.MoreItem
import tv.accedo.one.core.model.config.S3Config

@RunWith(RobolectricTestRunner::class)
class UserDataStoreTest {
    private val application = RuntimeEnvironment.getApplication()

    @Test
    fun storesSignedInUserAndClearsItOnLogout() = runBlocking {
        val store = UserDataStore(application)
        assertEquals(AuthState.LOGGED_OUT, store.authState)

        // The principal's id, user-7, is what userData.userId must report afterwards.
        store.setUser(AuthResponse("token-1", "refresh-1", "2030-01-01T00:00:00Z", AuthResponse.Principal("user-7")))
        assertEquals(AuthState.LOGGED_IN, store.authState)
        assertEquals("user-7", store.userData.userId)
        assertFalse(store.userData.isExpiredAt(System.currentTimeMillis()))
        assertEquals("true", GlobalContext.resolve("{{user.isLoggedIn}}"))
        // A second store built from the same application reads the persisted state, so the session
        // outlives the instance that wrote it.
        assertEquals(AuthState.LOGGED_IN, UserDataStore(application).authState)

        // clear signs the user out and flips the bound flag back to false.
        store.clear()
        assertEquals(AuthState.LOGGED_OUT, store.authState)
        assertEquals("false", GlobalContext.resolve("{{user.isLoggedIn}}"))
    }

    @Test
    fun anonymousTokenIsNotASignedInUser() = runBlocking {
        val store = UserDataStore(application)
        store.setAnonymousUser("anonymous")
        assertFalse(store.isLoggedIn)
    }

    @Test
    fun settingsSeedDefaultsFromMoreItemsWithoutOverwritingTheUsers() {
        val settings = UserSettings(application)
        // commit writes synchronously, so both values exist before applyS3Config runs. The key
        // stale is not declared by any more item.
        settings.getSettingsPreferences().edit().putBoolean("autoplay", false).putString("stale", "x").commit()
        settings.setPreferredLanguage("fr")
        val more = listOf(
            MoreItem(key = "autoplay", type = MoreItem.TYPE_CHECKBOX, default = true),
            MoreItem(key = "subtitles", type = MoreItem.TYPE_CHECKBOX, default = true),
            MoreItem(key = "quality", type = MoreItem.TYPE_SELECTIONLIST, default = "auto"),
        )
        // Only the more list is set on this S3 config.
        settings.applyS3Config(S3Config(more = more))

        // autoplay keeps the user's false despite its default of true. subtitles and quality were
        // absent, so they take their defaults. stale is removed, and the preferred language stays
        // fr.
        assertFalse(settings.getBoolean("autoplay", true))
        assertTrue(settings.getBoolean("subtitles", false))
        assertEquals("auto", settings.getString("quality", ""))
        assertFalse(settings.getSettingsPreferences().contains("stale"))
        assertEquals("fr", settings.getPreferredLanguage())
    }
}
