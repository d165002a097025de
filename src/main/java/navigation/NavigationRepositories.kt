package navigation

import app.config.repository.ConfigRepository
import app.userdata.UserDataStore
import tv.accedo.one.core.datastore.AuthState
import tv.accedo.one.core.model.config.OneConfig

/** The app config (pages, features). */
internal fun ConfigRepository.getAppConfig(): OneConfig = getConfig()

/** Whether a user is signed in. */
internal fun UserDataStore.getAuthState(): AuthState = authState
