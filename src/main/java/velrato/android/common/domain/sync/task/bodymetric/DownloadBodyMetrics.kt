/*
 * Downloads body metrics from the remote requester, maps them to model objects, then splits them
 * by their deleted flag: deleted ones are removed locally by remote id and the rest are inserted
 * through the data mapper. Once both are done, a callback records the body metric sync timestamp.
 * fetchBodyMetrics and createSyncTimestampCallback are open, so a subclass can replace the data
 * source or the callback.
 */
package velrato.android.common.domain.sync.task.bodymetric

import velrato.android.common.domain.api.bodymetric.requester.BodyMetricRequester
import velrato.android.common.domain.db.bodymetric.BodyMetricDataMapper
import velrato.android.common.domain.db.bodymetric.operation.DeleteBodyMetricsByRemoteId
import velrato.android.common.domain.model.bodymetric.BodyMetric
import velrato.android.common.domain.sync.CommonOnSuccessUpdateSyncTimestamp
import velrato.android.common.domain.sync.CommonSyncTimestampTracker
import velrato.android.common.domain.sync.OnSuccessLogTime
import velrato.android.common.extensions.runSingleAsync
import javax.inject.Inject
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking

open class DownloadBodyMetrics @Inject constructor() {

    @Inject lateinit var requester: BodyMetricRequester
    @Inject lateinit var dataMapper: BodyMetricDataMapper

    suspend fun download() {
        val bodyMetrics = fetchBodyMetrics()
        insertOrDeleteBodyMetrics(bodyMetrics)
    }

    // Deleted body metrics are removed locally, all others are stored; both run in parallel.
    private fun insertOrDeleteBodyMetrics(bodyMetrics: List<BodyMetric>) = runBlocking<Unit> {
        val deletedBodyMetrics = mutableListOf<BodyMetric>()
        val insertedBodyMetrics = mutableListOf<BodyMetric>()

        // Each metric lands in exactly one list; for example, three fetched with one deleted give
        // one delete and two inserts.
        bodyMetrics.forEach {
            if (it.deleted) {
                deletedBodyMetrics.add(it)
            } else {
                insertedBodyMetrics.add(it)
            }
        }

        val deleteJob = async {
            DeleteBodyMetricsByRemoteId(deletedBodyMetrics).toSingle().runSingleAsync()
        }

        val insertTask = async {
            dataMapper.insertAll(insertedBodyMetrics).runSingleAsync()
        }

        // The timestamp is recorded only after both awaits return; if either job throws, await
        // rethrows and the timestamp is left unchanged.
        deleteJob.await()
        insertTask.await()
        createSyncTimestampCallback().call()
    }

    open suspend fun fetchBodyMetrics() : List<BodyMetric> {
        // A missing body or a null result becomes an empty list, so nothing is deleted or inserted
        // but the timestamp is still updated.
        return requester.bodyMetricMapper.mapList(requester.getBodyMetrics().body()?.result ?: listOf())
    }

    open fun createSyncTimestampCallback(): OnSuccessLogTime<*> {
        return CommonOnSuccessUpdateSyncTimestamp("bodymetrics downloaded", CommonSyncTimestampTracker.Options.BODYMETRIC)
    }
}
