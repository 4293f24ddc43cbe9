/*
 * A SyncWorker whose whole sync is JoinedGroupsSyncTask. prepareSync injects that task through the
 * application component before createSyncSingle reads it, and getSyncWorkerType links the worker
 * to JOINED_GROUPS_SYNC.
 */
package velrato.android.virtuagym.domain.sync.worker

import android.content.Context
import androidx.work.WorkerParameters
import velrato.android.common.domain.sync.worker.SyncWorker
import velrato.android.common.domain.sync.worker.SyncWorkerManager
import velrato.android.virtuagym.data.injection.Injector
import velrato.android.virtuagym.domain.sync.task.group.JoinedGroupsSyncTask
import javax.inject.Inject
import rx.Single

/** Runs only the joined groups sync. */
class FitnessJoinedGroupsSyncWorker(context: Context, params: WorkerParameters) : SyncWorker(context, params) {
    @Inject lateinit var joinedGroupsSyncTask: JoinedGroupsSyncTask

    override fun getSyncWorkerType(): SyncWorkerManager.SyncWorkerType = FitnessSyncWorkerType.JOINED_GROUPS_SYNC.type

    override fun prepareSync() {
        Injector.applicationComponent().injectFitnessJoinedGroupsSyncWorker(this)
    }

    /**
     * There are no step funcs and no zip: the task's Single is returned unchanged.
     */
    override fun createSyncSingle(): Single<Number> = joinedGroupsSyncTask.sync()
}
