/*
 * Keeps the signed-in user's identity, tokens, TV provider details, entitlements and favorites in
 * one private preferences file, and per-video playback progress in another. Each profile-changing
 * call takes the mutex, writes its keys and then calls refreshState. That method rebuilds User
 * from storage, works out the auth state, pushes a "user" and "tve" map into GlobalContext, and
 * only then updates both flows. Playback progress reads and writes skip the mutex and never call
 * refreshState. The init block runs refreshState once, so the flows show stored values as soon as
 * the store is built.
 */
package app.userdata

import android.annotation.SuppressLint
import android.app.Application
import android.content.Context
import java.text.SimpleDateFormat
import java.util.TimeZone
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import tv.accedo.one.core.datastore.AuthState
import tv.accedo.one.core.model.Entitlements
import tv.accedo.one.core.model.components.AuthResponse
import tv.accedo.one.core.model.content.PlaybackDescriptor
import binding.GlobalContext
import binding.entry
import binding.create

class UserDataStore(application: Application) {

    private val userPrefs = application.getSharedPreferences("${application.packageName}:user", Context.MODE_PRIVATE)
    private val progressPrefs = application.getSharedPreferences("${application.packageName}:progress", Context.MODE_PRIVATE)
    /**
     * Serializes profile writes with the refreshState that follows each one; the playback progress
     * methods do not take this lock.
     */
    private val mutex = Mutex()
    /**
     * Computed once per store instance, so every session id from this store shares this prefix and
     * differs only in its random UUID part.
     */
    private val sessionPrefix: String by lazy { createSessionPrefix(application) }
    /**
     * The trailing 'Z' is matched as literal text, so the zone is fixed to UTC here; only setUser
     * uses this formatter, inside the mutex.
     */
    private val dateFormat: SimpleDateFormat by lazy {
        @SuppressLint("SimpleDateFormat") val format = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'")
        format.timeZone = TimeZone.getTimeZone("UTC")
        format
    }

    /**
     * These defaults last only until the init block's refreshState replaces them with stored
     * values.
     */
    private val userDataState = MutableStateFlow(User())
    private val authStateState = MutableStateFlow(AuthState.LOGGED_OUT)
    val userDataFlow: StateFlow<User> = userDataState
    val authStateFlow: StateFlow<AuthState> = authStateState

    val authState: AuthState
        get() {
            return authStateState.value
        }

    /**
     * If the key was never written, this returns an empty string, not null; clear() stores the
     * current userId here, which is also empty if nobody was signed in.
     */
    val previousUserId: String?
        get() = userPrefs.getString("previousUserId", "")

    val userData: User
        get() = userDataState.value

    val isLoggedIn: Boolean
        get() = authState == AuthState.LOGGED_IN

    init {
        refreshState()
    }

    /**
     * Clear all user data
     */
    internal suspend fun clear() = mutex.withLock {
        // Read from the in-memory state before the refreshState below resets it to stored
        // defaults.
        val userId = userData.userId
        // A SharedPreferences editor applies clear() before its puts, whatever the call order, so
        // previousUserId survives the wipe.
        userPrefs.edit().clear().putString("previousUserId", userId).apply()
        progressPrefs.edit().clear().apply()
        refreshState()
    }

    /**
     * Get the previously watched progress of [videoId]
     */
    suspend fun getPlaybackProgress(videoId: String): PlaybackDescriptor.Watched.Progress? =
            withContext(Dispatchers.IO) {
                readPlaybackProgress(progressPrefs, videoId)
            }

    private fun refreshState() {
        // Missing keys fall back to empty strings, false or 0, so a fresh install yields an empty
        // User.
        val userId = userPrefs.getString("userId", "") ?: ""
        val userEmail = userPrefs.getString("userEmail", "") ?: ""
        val userSubscriber = userPrefs.getBoolean("userSubscriber", false)
        val canDownloadVideos = userPrefs.getBoolean("canDownloadVideos", false)
        val mvpdId = userPrefs.getString("mvpdId", "") ?: ""
        val mvpdName = userPrefs.getString("mvpdName", "") ?: ""
        val mvpdLogoUrl = userPrefs.getString("mvpdLogoUrl", "") ?: ""
        val authToken = userPrefs.getString("authToken", "") ?: ""
        val refreshToken = userPrefs.getString("refreshToken", "") ?: ""
        val expiration = userPrefs.getLong("expiration", 0)
        val favoriteItemIds = userPrefs.getStringSet("favoriteItemIds", setOf()) ?: setOf()

        val newUserData = User(
                userId,
                userEmail,
                authToken,
                refreshToken,
                expiration,
                userSubscriber,
                favoriteItemIds.toList()
        )
        // All three values must be present: an anonymous session with only an authToken stays
        // LOGGED_OUT.
        val newAuthState = if (userId.isNotEmpty() && refreshToken.isNotEmpty() && authToken.isNotEmpty()) {
            AuthState.LOGGED_IN
        } else {
            AuthState.LOGGED_OUT
        }

        // A new sessionId is generated on every refresh, so every profile change publishes a fresh
        // session id to GlobalContext.
        GlobalContext.update(
                create(
                        entry("user", mapOf(
                                "id" to userId,
                                "email" to userEmail,
                                "isEntitled" to newUserData.isSubscriber,
                                "isLoggedIn" to (newAuthState == AuthState.LOGGED_IN),
                                "favoriteItemIds" to newUserData.favoriteItemIds,
                                "sessionId" to createSessionId(),
                                "entitlements" to mapOf("canDownloadVideos" to canDownloadVideos)
                        )),
                        entry("tve", mapOf(
                                "mvpd" to mapOf(
                                        "id" to mvpdId,
                                        "name" to mvpdName,
                                        "logoUrl" to mvpdLogoUrl
                                )
                        ))
                )
        )
        // User data is set before auth state, so a collector that reacts to the auth flow already
        // sees the matching user.
        userDataState.value = newUserData
        authStateState.value = newAuthState
    }

    private fun createSessionId(): String = "$sessionPrefix-${UUID.randomUUID()}"

    /**
     * Set anonymous profile
     */
    internal suspend fun setAnonymousUser(token: String) = mutex.withLock {
        // Provider fields, entitlements and favorites are left in place; with userId and
        // refreshToken removed, refreshState reports LOGGED_OUT even though a token is stored.
        userPrefs.edit()
                .remove("userId")
                .remove("userEmail")
                .remove("refreshToken")
                .remove("expiration")
                .putString("authToken", token)
                .apply()
        refreshState()
    }

    internal suspend fun setEntitlement(entitlements: Entitlements) = mutex.withLock {
        userPrefs.edit()
                .putBoolean("userSubscriber", entitlements.subscriber)
                .putBoolean("canDownloadVideos", entitlements.canDownloadVideos)
                .apply()
        refreshState()
    }

    /**
     * Update favorite item ids
     */
    internal suspend fun setFavoriteItemIds(favoriteItemIds: List<String>) = mutex.withLock {
        // Stored as a set, so duplicates are dropped and the order of the list the caller gave is
        // not kept when it is read back.
        userPrefs.edit()
                .putStringSet("favoriteItemIds", favoriteItemIds.toSet())
                .apply()
        refreshState()
    }

    /**
     * Update the playback progress of [videoId]
     */
    suspend fun setPlaybackProgress(videoId: String, playbackProgress: PlaybackDescriptor.Watched.Progress?) {
        // Only the encoding runs on the IO dispatcher; the store's state and GlobalContext are not
        // refreshed after a progress write.
        progressPrefs.edit()
                .putString(videoId, withContext(Dispatchers.IO) { encodeProgress(playbackProgress) })
                .apply()
    }

    /**
     * Update the playback progress of progresses
     */
    suspend fun setPlaybackProgress(progresses: Map<String, PlaybackDescriptor.Watched.Progress?>) {
        // One editor collects all entries, so the whole map is applied in a single write; an empty
        // map applies no change.
        val editor = progressPrefs.edit()
        progresses.forEach { (videoId, progress) ->
            editor.putString(videoId, withContext(Dispatchers.IO) { encodeProgress(progress) })
        }
        editor.apply()
    }

    /**
     * Set profile information such as userId and user email
     */
    internal suspend fun setProfile(userId: String, userEmail: String) = mutex.withLock {
        // Setting a profile alone does not sign the user in; refreshState still needs both tokens
        // to report LOGGED_IN.
        userPrefs.edit()
                .putString("userId", userId)
                .putString("userEmail", userEmail)
                .apply()
        refreshState()
    }

    /**
     * Mark this session is LOGGED_IN with [authResponse]
     */
    internal suspend fun setUser(authResponse: AuthResponse) {
        mutex.withLock {
            // When principal.mvpd is null, putString receives null, which removes the key, so
            // refreshState then reads an empty string.
            val editor = userPrefs.edit()
                    .putString("userId", authResponse.principal.userId)
                    .putString("mvpdId", authResponse.principal.mvpd?.id)
                    .putString("mvpdName", authResponse.principal.mvpd?.name)
                    .putString("mvpdLogoUrl", authResponse.principal.mvpd?.logoUrl)
                    .putString("authToken", authResponse.token)
                    .putString("refreshToken", authResponse.refreshToken)
            // A value that cannot be parsed, or that parses to null, is stored as 0, the same
            // value refreshState reads when no expiration was ever saved.
            val expiration = try {
                dateFormat.parse(authResponse.expiration)?.time ?: 0L
            } catch (e: Exception) {
                0L
            }
            editor.putLong("expiration", expiration).apply()
            refreshState()
        }
    }

    companion object
}
