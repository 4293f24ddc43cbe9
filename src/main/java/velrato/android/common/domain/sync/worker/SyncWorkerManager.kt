/*
 * Enqueues a sync worker as one-time unique work named by its SyncType's type, so worker types
 * sharing a SyncType share one queue slot; the default KEEP policy leaves pending or running work
 * of that name in place and drops the new request. The returned LiveData reports WorkInfo for all
 * work under that unique name.
 */
package velrato.android.common.domain.sync.worker

import android.annotation.SuppressLint
import android.content.Context
import androidx.lifecycle.LiveData
import androidx.work.ExistingWorkPolicy
import androidx.work.ListenableWorker
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkInfo
import androidx.work.WorkManager
import javax.inject.Inject

class SyncWorkerManager @Inject constructor() {

    class SyncWorkerType(
        val technicalName: String,
        val workerClass: Class<out ListenableWorker>,
        val syncType: SyncType = SyncType.DEFAULT
    )

    @Inject
    lateinit var context: Context

    @SuppressLint("EnqueueWork")
    fun enqueueSync(
        syncWorkerType: SyncWorkerType,
        existingWorkPolicy: ExistingWorkPolicy = ExistingWorkPolicy.KEEP
    ): LiveData<List<WorkInfo>> {
        val work: OneTimeWorkRequest = OneTimeWorkRequest.Builder(syncWorkerType.workerClass).build()
        return WorkManager.getInstance(context).apply {
            beginUniqueWork(syncWorkerType.syncType.type, existingWorkPolicy, work).enqueue()
        }.getWorkInfosForUniqueWorkLiveData(syncWorkerType.syncType.type)
    }

    companion object
}
