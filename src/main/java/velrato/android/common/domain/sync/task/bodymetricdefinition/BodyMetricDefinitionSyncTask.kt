/*
 * Runs the body metric definition download synchronously when progress tracker sync is allowed. If
 * nothing throws, it then reports success to an Rx single subscriber, whether or not the download
 * ran.
 */
package velrato.android.common.domain.sync.task.bodymetricdefinition

import velrato.android.common.domain.sync.permissions.SyncPermissionInteractor
import velrato.android.common.domain.sync.task.SyncTask
import velrato.android.logging.Logger
import kotlinx.coroutines.runBlocking
import rx.SingleSubscriber
import javax.inject.Inject

class BodyMetricDefinitionSyncTask @Inject constructor() : SyncTask() {

    @Inject
    lateinit var downloadBodyMetricDefinitions: DownloadBodyMetricDefinitions

    @Inject
    lateinit var syncPermissionInteractor: SyncPermissionInteractor

    fun runIfPermitted(subscriber: SingleSubscriber<in Any?>) {
        if (syncPermissionInteractor.isProgressTrackerSyncAllowed()) {
            Logger.debug("Run bodymetric definition sync task")

            // Blocks the calling thread until the suspending download finishes; an exception from
            // it leaves runIfPermitted before onSuccess is reached.
            runBlocking {
                downloadBodyMetricDefinitions.download()
            }
        } else {
            Logger.debug("Run bodymetric definition sync task -- SKIPPED")
        }

        subscriber.onSuccess(0L)
    }
}
