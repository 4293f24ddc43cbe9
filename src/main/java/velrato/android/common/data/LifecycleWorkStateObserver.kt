/*
 * Watches a list of WorkManager work infos and reports success or failure once all of them have
 * finished.
 */
package velrato.android.common.data

import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.work.WorkInfo
import velrato.android.common.domain.sync.worker.SyncWorker

class LifecycleWorkStateObserver(
    private val liveData: LiveData<out List<WorkInfo>>,
    private val onSuccess: () -> Unit,
    private val onFailure: ((SyncWorker.SyncFailure) -> Unit)?,
    private val onWorkInfo: ((WorkInfo) -> Unit)?
) : Observer<List<WorkInfo>> {

    override fun onChanged(workInfos: List<WorkInfo>?) {
        val infos = workInfos ?: return
        // This runs on every change, before the finished check, so onWorkInfo also sees the
        // enqueued and running states.
        infos.forEach { onWorkInfo?.invoke(it) }
        if (infos.isEmpty() || !infos.all { it.state.isFinished }) return
        // The observer removes itself here, so onSuccess or onFailure fires at most once.
        liveData.removeObserver(this)
        // Failed and cancelled work both count; when there are several, the first in the list
        // supplies the failure's output data.
        val failed = infos.firstOrNull { it.state != WorkInfo.State.SUCCEEDED }
        if (failed == null) {
            onSuccess()
        } else {
            onFailure?.invoke(SyncWorker.SyncFailure(failed.outputData))
        }
    }
}
