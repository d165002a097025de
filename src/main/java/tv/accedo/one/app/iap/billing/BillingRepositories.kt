package tv.accedo.one.app.iap.billing

import app.config.repository.ConfigRepository
import app.userdata.User
import app.userdata.UserDataStore
import kotlinx.coroutines.flow.StateFlow
import tv.accedo.one.core.datastore.AuthState
import tv.accedo.one.core.model.config.S3Config

/** The S3 config (features). */
internal val ConfigRepository.s3Config: S3Config get() = getS3Config()

/** The signed-in user, or an empty one. */
internal fun UserDataStore.getUserData(): User = userData

/** Whether a user is signed in. */
internal fun UserDataStore.getAuthState(): AuthState = authState

/** The sign-in state as it changes. */
internal fun UserDataStore.getAuthStateFlow(): StateFlow<AuthState> = authStateFlow

/** Whether the user has a subscription. */
internal val User.hasSubscription: Boolean get() = isSubscriber
