package tv.accedo.one.app.beacon

import android.content.Context
import androidx.work.Configuration
import androidx.work.Constraints
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.Worker
import androidx.work.WorkerParameters
import app.config.repository.BeaconRepository
import dagger.android.HasAndroidInjector
import javax.inject.Inject
import kotlinx.coroutines.runBlocking

/**
 * Sends the beacons queued while offline, through BeaconRepository, once the network is up.
 * Beacons that fail again stay queued and the work is retried.
 */
class BeaconWorker(context: Context, parameters: WorkerParameters) : Worker(context, parameters) {
    @Inject
    lateinit var beaconRepository: BeaconRepository

    override fun doWork(): Result {
        if (!::beaconRepository.isInitialized) {
            (applicationContext as HasAndroidInjector).androidInjector().inject(this)
        }
        return if (runBlocking { beaconRepository.sendQueuedBeacons() }) Result.success() else Result.retry()
    }

    companion object {
        private const val WORK_NAME = "queued_beacons"

        /** Schedules one send of the queued beacons on a connected network; one already scheduled is kept. */
        fun schedule(context: Context) {
            val request = OneTimeWorkRequest.Builder(BeaconWorker::class.java)
                .setConstraints(Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build())
                .build()
            workManager(context).enqueueUniqueWork(WORK_NAME, ExistingWorkPolicy.KEEP, request)
        }

        /** The WorkManager, set up with the defaults on first use (the app declares no start-up initializer). */
        @Synchronized
        private fun workManager(context: Context): WorkManager = try {
            WorkManager.getInstance(context)
        } catch (notInitialized: IllegalStateException) {
            WorkManager.initialize(context.applicationContext, Configuration.Builder().build())
            WorkManager.getInstance(context)
        }
    }
}
