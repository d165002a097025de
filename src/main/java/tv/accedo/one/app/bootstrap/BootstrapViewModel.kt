/*
 * Runs the app's startup sequence and publishes its outcome as a State, a progress value and the
 * loaded S3Config through LiveData. On remote-bootstrap devices it first fetches bootstrap data,
 * translations, config, S3 config and menu. It then sets up feature plugins and refreshes the
 * user, and passes through a chain of gates: geo-block, config failure, root detection, forced
 * update, maintenance, Appstore license, terms and consent. The flags featuresInitialized and
 * coldBootCompleted outlive each run, so a run after a successful cold boot becomes a warm boot
 * with no refetch. Network callbacks start, restart or cancel the bootstrap job, and they wait for
 * configRepository.initJob before reading config.
 */
package tv.accedo.one.app.bootstrap

import android.app.Application
import android.content.IntentFilter
import android.os.Build
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.amazon.device.drm.LicensingListener
import com.amazon.device.drm.LicensingService
import com.amazon.device.drm.model.LicenseResponse
import com.goalcast.goalcast.R
import app.config.DeviceChecks as ActivityExtensions
import app.config.FeatureFlags
import config.RootDetector
import config.applyAmazonPartner
import config.isForceUpdateRequired
import consent.ConsentManagementFactory
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import logging.Logger
import app.plugins.PluginLoader
import app.remote.ApiResult
import app.config.repository.AuthRepository
import app.config.repository.ConfigRepository
import app.config.repository.UserRepository
import styleable.AppStyleable
import tv.accedo.one.app.FireTvCapabilityRequestReceiver
import tv.accedo.one.app.beacon.BeaconWorker
import tv.accedo.one.core.analytics.OneAnalytics
import tv.accedo.one.core.datastore.AuthState
import tv.accedo.one.core.imageloader.ResourceLoader
import tv.accedo.one.core.model.config.AppState
import tv.accedo.one.core.model.config.S3Config
import tv.accedo.one.core.network.NetworkErrorCodes
import tv.accedo.one.core.plugins.interfaces.ConsentManagementPlugin
import app.userdata.UserDataStore
import app.userdata.UserSettings
import kotlin.coroutines.resume

class BootstrapViewModel(
    application: Application,
    private val configRepository: ConfigRepository,
    private val authRepository: AuthRepository,
    private val userRepository: UserRepository,
    private val analytics: OneAnalytics,
    private val userDataStore: UserDataStore,
    private val preferencesDataStore: UserSettings,
    private val pluginFactory: PluginLoader,
    private val consentManagementFactory: ConsentManagementFactory,
    private val deeplinkReceiver: String,
) : AndroidViewModel(application) {

    /**
     * Created on first access only; when the factory returns null, every consent check in this
     * class is skipped.
     */
    val consentPlugin: ConsentManagementPlugin? by lazy {
        consentManagementFactory.createPlugin()
    }

    enum class State {
        LOADING,
        CONFIG_FETCH_ERROR,
        GEO_BLOCKED,
        DEVICE_ROOTED_ERROR,
        UPDATE_REQUIRED_ERROR,
        MAINTENANCE_MODE_ERROR,
        APPSTORE_LICENSE_EXPIRED_ERROR,
        APPSTORE_LICENSE_VALIDATION_ERROR,
        TERMS_NOT_ACCEPTED,
        CONSENT_REQUIRED,
        COLD_BOOT_COMPLETED,
        WARM_BOOT_COMPLETED
    }

    /**
     * Results of the latest remote fetch, in the order translations, config, S3 config, menu. The
     * list is cleared only when a new fetch starts, so runs that skip fetching keep the earlier
     * results.
     */
    private val pendingResults = mutableListOf<ApiResult<*>>()
    /**
     * First failure in fetch order; for example, if translations succeed and the S3 config fails,
     * that S3 config failure is returned.
     */
    val failedResult: ApiResult.Failure<*>?
        get() = pendingResults.filterIsInstance<ApiResult.Failure<*>>().firstOrNull()
    private val progressData = MutableLiveData(0)
    private val stateData = MutableLiveData<State>()
    private val configData = MutableLiveData<S3Config>()
    val progress: LiveData<Int> = progressData
    val state: LiveData<State> = stateData
    val s3Config: LiveData<S3Config> = configData

    /**
     * Guards plugin creation in initFeatures so later bootstrap runs don't add the same plugins
     * again.
     */
    internal var featuresInitialized = false
    /**
     * Set only when applyColdBootState passes every gate; it enables the warm-boot shortcut and
     * skips refetching.
     */
    private var coldBootCompleted = false
    private var bootstrapJob: Job? = null

    /**
     * Waits for the repository's initial load so the published config is not read before it
     * exists.
     */
    init {
        viewModelScope.launch {
            configRepository.initJob?.join()
            configData.value = configRepository.s3Config
        }
    }

    /**
     * Suspends until the licensing listener answers. It resumes at once with LICENSED when the
     * bypass flag is set, when the device is not an Appstore device, or when the key file is
     * absent. bootstrap treats a null status as a validation error.
     */
    private suspend fun checkAppstoreLicense(): LicenseResponse.RequestStatus? {
        return suspendCancellableCoroutine { continuation ->
            // Only Appstore devices without the bypass flag verify the license
            if (!AppStyleable.APP_LICENSING_BYPASS && ActivityExtensions.isAppstoreDevice(getApplication())) {
                // Looks only at the assets root; a null listing counts as no key.
                val hasKey = getApplication<Application>().resources.assets.list("")
                    ?.contains("AppstoreAuthenticationKey.pem") ?: false
                val mode = LicensingService.getAppstoreSDKMode()
                Logger.d("Appstore SDK mode: $mode. Is authentication key provided: $hasKey.")

                if (hasKey) {
                    Logger.d("Verifying appstore license...")
                    LicensingService.verifyLicense(
                        getApplication(),
                        object : LicensingListener {
                            override fun onLicenseCommandResponse(response: LicenseResponse) {
                                Logger.d("Appstore license response: $response")
                                continuation.resume(response.requestStatus)
                            }
                        }
                    )
                } else {
                    continuation.resume(LicenseResponse.RequestStatus.LICENSED)
                }
            } else {
                continuation.resume(LicenseResponse.RequestStatus.LICENSED)
            }
        }
    }

    fun isNetworkAvailable(): Boolean {
        return FeatureFlags.isOfflineAvailable(
            configRepository.s3Config,
            getApplication()
        )
    }

    /**
     * Applies the config to user settings on every call, but creates plugins only on the first
     * call. Push plugins are created on non-TV devices, voice-command plugins on TV devices, and
     * analytics plugins on all devices.
     */
    private suspend fun initFeatures(config: S3Config) {
        withContext(Dispatchers.Default) {
            preferencesDataStore.applyS3Config(config)
            if (!featuresInitialized) {
                if (!ActivityExtensions.isTvDevice(getApplication())) {
                    config.features.pushNotification
                        .filter { feature -> feature.enabled }
                        .forEach { feature -> pluginFactory.createPushNotificationPlugin(feature) }
                }

                if (ActivityExtensions.isTvDevice(getApplication())) {
                    config.features.voiceCommand
                        .filter { feature -> feature.enabled }
                        .forEach { feature -> pluginFactory.createVoiceCommandPlugin(feature) }
                }

                // analytics.addPlugin is called on the Main dispatcher, while the rest of this
                // block runs on Default.
                withContext(Dispatchers.Main) {
                    config.features.analytics
                        .filter { feature -> feature.enabled }
                        .forEach { feature -> analytics.addPlugin(feature) }
                }

                featuresInitialized = true
            }

            // Unlike the plugin block, the Amazon partner setup runs on every call, not just the
            // first.
            if (ActivityExtensions.isAmazonDevice(getApplication())) {
                val amazonAdvertisingId = getApplication<Application>().getString(R.string.amazon_partner_id)
                // An empty partner id resource turns off both the partner setup and the receiver
                // registration.
                if (amazonAdvertisingId.isNotEmpty()) {
                    applyAmazonPartner(
                        getApplication(),
                        userDataStore.authState == AuthState.LOGGED_IN,
                        FeatureFlags.hasEnabledAccounts(configRepository.s3Config),
                        deeplinkReceiver
                    )
                    
                    // The capability receiver is registered only on API 26 and above.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        getApplication<Application>().registerReceiver(FireTvCapabilityRequestReceiver(), IntentFilter(FireTvCapabilityRequestReceiver.ACTION_REQUEST_CAPABILITIES))
                    }
                }
            }
        }
    }

    /**
     * Logged-out users only refresh their auth state, while logged-in users sync their profile and
     * favorites. Watch history is synced in both cases.
     */
    private suspend fun refreshUser() = withContext(Dispatchers.Default) {
        if (userDataStore.authState != AuthState.LOGGED_IN) {
            authRepository.refreshAuthState()
        } else {
            userRepository.syncProfile()
            userRepository.syncFavorites()
        }
        userRepository.syncWatchHistory()
    }

    /**
     * Ends a run in the given state with the progress shown as complete.
     */
    private fun finish(state: State) {
        stateData.value = state
        progressData.value = 100
    }

    /**
     * A warm boot needs three things: initialized config, initialized features and a completed
     * cold boot, with consent either not required or given. It emits WARM_BOOT_COMPLETED only if
     * that is not already the state, so observers are not notified twice.
     */
    private fun bootstrap() = viewModelScope.launch {
        if (configRepository.isInitialized() && featuresInitialized && coldBootCompleted) {
            if (consentPlugin == null || consentPlugin!!.hasUserConsented()) {
                if (stateData.value != State.WARM_BOOT_COMPLETED) {
                    stateData.value = State.WARM_BOOT_COMPLETED
                    progressData.value = 100
                }
                return@launch
            }
        }
        // Child coroutine that adds 1 every 40 ms while the value is at most 100, about four
        // seconds from 0. Because it is a child, cancelling the bootstrap job also stops it.
        launch {
            progressData.value = 0
            while (progressData.value!! <= 100) {
                progressData.value = progressData.value!! + 1
                delay(40)
            }
        }

        stateData.value = State.LOADING

        // Fetches only before the first cold boot. Translations are fetched one after the other
        // following refreshBootstrap; the other three fetches run concurrently, and awaitAll
        // returns them in argument order.
        if (ActivityExtensions.isRemoteBootstrapDevice(getApplication()) && !coldBootCompleted) {
            configRepository.refreshBootstrap()
            pendingResults.clear()
            pendingResults.add(configRepository.refreshTranslations())
            val deferredConfig = async { configRepository.refreshConfig() }
            val deferredS3Config = async { configRepository.refreshS3Config() }
            val deferredMenuConfig = async { configRepository.refreshMenu() }
            pendingResults.addAll(awaitAll(deferredConfig, deferredS3Config, deferredMenuConfig))
        }

        // Geo-blocking is checked before the config check, so a geo-block error code wins over the
        // generic CONFIG_FETCH_ERROR.
        if (failedResult?.errorCode == NetworkErrorCodes.GEO_BLOCKED) {
            finish(State.GEO_BLOCKED)
            return@launch
        }
        if (!configRepository.isInitialized()) {
            finish(State.CONFIG_FETCH_ERROR)
            return@launch
        }

        // For both features, the first enabled entry wins; null means the check is off.
        val s3Config = configRepository.s3Config
        val forceUpdate = s3Config.features.forceUpdate.firstOrNull { it.enabled }
        val withRootDetection = s3Config.features.protection.firstOrNull { it.enabled }

        // Features are set up before the gates, so plugins exist even when a later gate ends the
        // run.
        initFeatures(s3Config)
        configData.value = s3Config

        if (ActivityExtensions.isRemoteBootstrapDevice(getApplication())) {
            ResourceLoader.loadResources()
        }
        if (ActivityExtensions.isRemoteBootstrapDevice(getApplication())) {
            refreshUser()
        }
        // Gates run in a fixed order: root, then forced update, then maintenance, then license.
        // The first one that fails decides the state.
        if (withRootDetection != null && RootDetector.isRooted(getApplication())) {
            finish(State.DEVICE_ROOTED_ERROR)
            return@launch
        }
        if (forceUpdate != null && isForceUpdateRequired(forceUpdate, getApplication())) {
            finish(State.UPDATE_REQUIRED_ERROR)
            return@launch
        }
        if (s3Config.app.status == AppState.Status.MAINTENANCE) {
            finish(State.MAINTENANCE_MODE_ERROR)
            return@launch
        }

        // NOT_LICENSED and EXPIRED map to the expired state, and verification errors or null map
        // to the validation state. Any other status, such as LICENSED, goes on to the terms and
        // consent checks.
        when (checkAppstoreLicense()) {
            LicenseResponse.RequestStatus.NOT_LICENSED, 
            LicenseResponse.RequestStatus.EXPIRED -> finish(State.APPSTORE_LICENSE_EXPIRED_ERROR)
            LicenseResponse.RequestStatus.ERROR_VERIFICATION,
            LicenseResponse.RequestStatus.ERROR_INVALID_LICENSING_KEYS, 
            LicenseResponse.RequestStatus.UNKNOWN_ERROR,
            null -> finish(State.APPSTORE_LICENSE_VALIDATION_ERROR)
            else -> applyColdBootState()
        }
    }

    /**
     * Starts a fresh bootstrap when there is no job, when the job was cancelled, or when features
     * are still uninitialized. In that last case a running job is cancelled first. The beacon
     * worker is scheduled in every branch.
     */
    fun onNetworkAvailable() = viewModelScope.launch {
        configRepository.initJob?.join()
        val job = bootstrapJob
        if (job == null || job.isCancelled || !featuresInitialized) {
            job?.cancel()
            bootstrapJob = bootstrap()
        } else {
            BeaconWorker.schedule(getApplication())
            return@launch
        }
        BeaconWorker.schedule(getApplication())
    }

    /**
     * Asks FeatureFlags again whether the app can work. If it can and no live job exists, a
     * bootstrap is restarted; otherwise the running bootstrap is cancelled.
     */
    fun onNetworkLost() = viewModelScope.launch {
        configRepository.initJob?.join()
        if (isNetworkAvailable()) {
            if (bootstrapJob == null || bootstrapJob!!.isCancelled) {
                bootstrapJob = bootstrap()
            }
        } else {
            bootstrapJob?.cancel()
        }
    }

    /**
     * Terms block startup only when they are shown at "appStart" and the config version differs
     * from the stored accepted version; for example, config "2" against stored "1" gives
     * TERMS_NOT_ACCEPTED. Consent is checked next. Only passing both sets coldBootCompleted, and
     * progress is set to 100 in every branch.
     */
    private fun applyColdBootState() {
        val legal = configRepository.s3Config.general.legal.termsAndConditions
        if (legal.displayLocations.contains("appStart") && legal.version != preferencesDataStore.legalTermsVersion) {
            stateData.value = State.TERMS_NOT_ACCEPTED
        } else if (consentPlugin != null && !consentPlugin!!.hasUserConsented()) {
            stateData.value = State.CONSENT_REQUIRED
        } else {
            coldBootCompleted = true
            stateData.value = State.COLD_BOOT_COMPLETED
        }
        progressData.value = 100
    }

    /**
     * Both re-run only the terms and consent checks, with no refetch; they are meant for after the
     * user accepts terms or gives consent.
     */
    fun refreshColdBoot() = applyColdBootState()
    fun retryColdBoot() = applyColdBootState()
}
