/*
 * Base for WorkManager coroutine workers that run one sync pass on the IO dispatcher. doWork calls
 * prepareSync and then checks network connectivity, canAutoSync and, for subclasses that opt in, a
 * server status probe. A failed check goes through handleSyncFailure, which notifies SyncBus and
 * returns a failure Result carrying SyncFailure data. When every check passes, doWork stores the
 * start time in prefs, runs the subclass's Single, then calls afterSync and finishSync. The start
 * time and the last-sync timestamp together let canAutoSync hold back a second run that starts
 * within a minute of one still unfinished.
 */
package velrato.android.common.domain.sync.worker

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.Data
import androidx.work.ListenableWorker
import androidx.work.WorkerParameters
import velrato.android.common.VelratoAppBase
import velrato.android.common.data.api.RetrofitApiClient
import velrato.android.common.data.api.errorhandling.HttpError
import velrato.android.common.data.network.NetworkDetector
import velrato.android.common.data.unit.Timestamp
import velrato.android.common.domain.sync.CommonSyncTimestampTracker
import velrato.android.common.domain.sync.SyncBus
import velrato.android.common.extensions.runSingleAsync
import velrato.android.logging.Logger
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import rx.Single

abstract class SyncWorker(
    context: Context,
    params: WorkerParameters
) : CoroutineWorker(context, params) {

    /**
     * Injected fields are lateinit, so they must be set before doWork runs or reading them throws
     * UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var networkDetector: NetworkDetector

    @Inject
    lateinit var syncBus: SyncBus

    @Inject
    lateinit var apiClient: RetrofitApiClient

    abstract fun getSyncWorkerType(): SyncWorkerManager.SyncWorkerType

    /**
     * Implement this method do handle any work you need to do before a new sync starts
     */
    abstract fun prepareSync()

    /**
     * Implement this method to perform any actions after the sync that need to be performed in a coroutine.
     */
    open suspend fun afterSync() {}

    /**
     * Implement this method to create the sync Single that will be used to run the sync.
     */
    abstract fun createSyncSingle(): Single<out Number>

    /**
     * Override this if you need to use a custom way to detect when a sync is enabled. e.g. feature flag
     */
    open fun isSyncEnabled(): Boolean = true

    /**
     * Defaults to true, so only subclasses that return false make the server status request in
     * doWork.
     */
    open fun skipsHighLoadCheck(): Boolean = true

    /**
     * Both an unsuccessful status response and any thrown error, a network failure included, count
     * as high load, so an unreachable status endpoint also blocks the sync.
     */
    private suspend fun isServerUnderHighLoad(): Boolean {
        return try {
            val apiServerStatus = apiClient.apiServerStatus.getApiServerStatus()
            !apiServerStatus.isSuccessful
        } catch (e: Throwable) {
            true
        }
    }

    /**
     * Carries why a sync failed into and out of WorkManager output Data under the keys reason and
     * message; the other two constructors delegate to the first, so both fields are set before
     * data is read.
     */
    class SyncFailure {

        enum class Type(val technicalName: String) {
            NO_NETWORK("no_network"),
            TIME_LIMIT("time_limit"),
            HIGH_LOAD("high_load"),
            EXCEPTION("exception");

            companion object {
                @JvmStatic
                fun fromString(technicalName: String): Type {
                    // Unknown or empty names, such as Data without a reason key, map to EXCEPTION
                    // instead of throwing.
                    return values().firstOrNull { it.technicalName == technicalName } ?: EXCEPTION
                }
            }
        }

        constructor(reason: Type, message: String = "") {
            this.reason = reason
            this.message = message
        }

        constructor(throwable: Throwable) : this(reason = Type.EXCEPTION, message = throwable.message ?: "")

        constructor(data: Data) : this(
            reason = Type.fromString(data.getString("reason") ?: ""),
            message = data.getString("message") ?: ""
        )

        lateinit var reason: Type
        lateinit var message: String

        /**
         * Built once on first access, so changing reason or message afterwards does not change the
         * Data returned.
         */
        val data = lazy {
            Data.Builder().putString("reason", reason.technicalName).putString("message", message).build()
        }
    }

    /**
     * Notifies the matching SyncBus observable and logs, then returns a failure Result carrying
     * the reason, which observers of the work can turn back into a SyncFailure through its Data
     * constructor.
     */
    private fun handleSyncFailure(syncFailure: SyncFailure): Result {
        when (syncFailure.reason) {
            SyncFailure.Type.NO_NETWORK -> {
                Logger.debug("----------NO NETWORK TO SYNC: ${getSyncWorkerType().technicalName}----------")
                SyncBus.sNoConnectionErrorObservable.onNext(null)
            }
            SyncFailure.Type.TIME_LIMIT -> {
                Logger.debug("----------NOT ALLOWED TO SYNC: ${getSyncWorkerType().technicalName}----------")
                SyncBus.sNotAllowedToSyncObservable.onNext(null)
            }
            SyncFailure.Type.HIGH_LOAD -> {
                Logger.debug("----------NOT ALLOWED TO SYNC BECAUSE OF HIGH SERVER LOAD: ${getSyncWorkerType().technicalName}----------")
                SyncBus.sNotAllowedToSyncObservable.onNext(null)
                Logger.logException(
                    throwable = SyncCancelledException(
                        "${getSyncWorkerType().technicalName} was cancelled for reason: ${syncFailure.reason.technicalName}"
                    )
                )
            }
            else -> {
                Logger.debug("----------SYNC FAILED----------")
            }
        }

        return Result.failure(syncFailure.data.value)
    }

    class SyncCancelledException(message: String) : Throwable(message)

    open fun canAutoSync(): Boolean {
        val prefs = VelratoAppBase.prefs
        val syncTimeStamp =
            CommonSyncTimestampTracker.getLastSyncTimestamp(CommonSyncTimestampTracker.Options.SYNC)
        /**
         * A missing start time defaults to 0, far in the past, so the one minute gap is then
         * always met.
         */
        val lastStartedSyncTimeStamp =
            Timestamp.fromMillis(prefs.getLong("timestamp_last_sync_started", 0))
        val millisSinceLastSyncStarted = (System.currentTimeMillis() - lastStartedSyncTimeStamp.millis)
        val syncTimeIsApart = millisSinceLastSyncStarted >= TimeUnit.MINUTES.toMillis(1)

        /**
         * By precedence this reads (within a minute AND last finish older than last start) OR
         * disabled. Example: a sync started 30 s ago with no finish recorded since gives false;
         * had one finished 10 s ago, the check passes.
         */
        if (!syncTimeIsApart && (syncTimeStamp.millis < lastStartedSyncTimeStamp.millis) || !isSyncEnabled()) {
            return false
        }

        if (!prefs.isLoggedIn()) {
            Logger.info("triggerAutoSync: NO: not registered", null)
            return false
        }
        Logger.info("triggerAutoSync: have network connectivity", null)

        if (prefs.getBoolean("acount_error", false)) {
            Logger.info("triggerAutoSync: NO: account-error flag was set", null)
            return false
        } else {
            Logger.info("triggerAutoSync: account error flag not set", null)
        }

        return true
    }

    override suspend fun doWork(): Result {
        return withContext(Dispatchers.IO) {
            prepareSync()

            if (!networkDetector.isConnected()) {
                return@withContext handleSyncFailure(SyncFailure(SyncFailure.Type.NO_NETWORK))
            }

            if (canAutoSync().not()) {
                return@withContext handleSyncFailure(SyncFailure(SyncFailure.Type.TIME_LIMIT))
            }

            if (skipsHighLoadCheck().not() && isServerUnderHighLoad()) {
                return@withContext handleSyncFailure(SyncFailure(SyncFailure.Type.HIGH_LOAD))
            }

            try {
                Logger.debug("----------START-SYNC-${getSyncWorkerType().workerClass}---------")

                val now = Timestamp.now().millis
                // Stored before the Single runs, so a worker starting within the next minute sees
                // this run as unfinished in canAutoSync.
                VelratoAppBase.prefs.putLong("timestamp_last_sync_started", now)

                createSyncSingle().runSingleAsync()

                afterSync()

                finishSync()
            } catch (throwable: Throwable) {
                // Non-HTTP errors publish null here. The last-sync timestamp is still set, so a
                // failed run does not hold back the next one under the one minute rule.
                SyncBus.sHttpErrorObservable.onNext(throwable as? HttpError)
                CommonSyncTimestampTracker.setLastSyncTimestamp(CommonSyncTimestampTracker.Options.SYNC, Timestamp.now())
                Logger.debug("----------SYNC ENCOUNTERED AN ERROR----------")

                Result.failure(SyncFailure(throwable).data.value)
            }
        }
    }

    /**
     * Setting the last-sync timestamp after the stored start time lets canAutoSync allow the next
     * run at once.
     */
    open fun finishSync(): Result {
        syncBus.sendSyncFinished(CommonSyncTimestampTracker.Options.SYNC)
        CommonSyncTimestampTracker.setLastSyncTimestamp(CommonSyncTimestampTracker.Options.SYNC, Timestamp.now())
        Logger.debug("----------END-SYNC----------")
        return Result.success()
    }
}
