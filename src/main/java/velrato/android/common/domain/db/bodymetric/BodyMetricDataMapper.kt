/*
 * Gives callers one entry point for body-metric database work by wrapping operation objects.
 * Inserts return an RxJava Single<Int> from InsertBodyMetrics.toSingle(). Deletes and the
 * remote-id update are suspend functions that call execute(). deleteByLocalId and setRemoteId
 * switch to Dispatchers.IO first, and deleteAll runs on the caller's context.
 */
package velrato.android.common.domain.db.bodymetric

import velrato.android.common.data.db.DataMapper
import velrato.android.common.domain.db.bodymetric.operation.DeleteAllBodyMetrics
import velrato.android.common.domain.db.bodymetric.operation.DeleteBodyMetricsByLocalId
import velrato.android.common.domain.db.bodymetric.operation.InsertBodyMetrics
import velrato.android.common.domain.db.bodymetricdefinition.operation.SetRemoteId
import velrato.android.common.domain.model.bodymetric.BodyMetric
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import rx.Single

class BodyMetricDataMapper @Inject constructor() : DataMapper() {
    fun insert(bodyMetric: BodyMetric): Single<Int> {
        // Wrapping the single metric in a list lets single and batch inserts share one
        // InsertBodyMetrics path and result type.
        return insertAll(listOf(bodyMetric))
    }

    fun insertAll(bodyMetrics: List<BodyMetric>): Single<Int> {
        return InsertBodyMetrics(bodyMetrics).toSingle()
    }

    /**
     * withContext moves the delete onto the IO dispatcher, and the value returned by execute()
     * becomes this function's result.
     */
    suspend fun deleteByLocalId(bodyMetric: BodyMetric) = withContext(Dispatchers.IO) {
        return@withContext DeleteBodyMetricsByLocalId(listOf(bodyMetric)).execute()
    }

    /**
     * There is no withContext here, so execute() runs on whatever dispatcher the caller is using.
     */
    suspend fun deleteAll() = DeleteAllBodyMetrics().execute()

    suspend fun setRemoteId(metric: BodyMetric, remoteId: Long) = withContext(Dispatchers.IO) {
        return@withContext SetRemoteId(metric, remoteId).execute()
    }
}
