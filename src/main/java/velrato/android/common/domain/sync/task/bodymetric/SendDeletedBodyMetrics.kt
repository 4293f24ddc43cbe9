/*
 * Pushes locally deleted body metrics to the server. It loads the metrics that the repository
 * reports as deleted and sends a delete request for each through forEachParallel, along with the
 * stored user id. The local row is removed only after a successful response. The sync time is then
 * logged through OnSuccessLogTime.
 */
package velrato.android.common.domain.sync.task.bodymetric

import velrato.android.common.VelratoAppBase
import velrato.android.common.domain.api.bodymetric.requester.BodyMetricRequester
import velrato.android.common.domain.db.bodymetric.BodyMetricDataMapper
import velrato.android.common.domain.db.bodymetric.BodyMetricRepository
import velrato.android.common.domain.model.bodymetric.BodyMetric
import velrato.android.common.domain.sync.OnSuccessLogTime
import velrato.android.common.extensions.forEachParallel
import javax.inject.Inject

class SendDeletedBodyMetrics @Inject constructor() {

    @Inject
    lateinit var repository: BodyMetricRepository
    @Inject
    lateinit var requester: BodyMetricRequester
    @Inject
    lateinit var dataMapper: BodyMetricDataMapper

    suspend fun send() {
        val bodyMetrics = repository.findDeleted()
        bodyMetrics.forEachParallel { bodyMetric: BodyMetric ->
            val userId: Long = VelratoAppBase.prefs.userId
            val response = requester.retrofitApiClient.bodyMetricApi.delete(bodyMetric.remoteId!!, userId)
            // An unsuccessful response leaves the local record untouched.
            if (response.isSuccessful) {
                dataMapper.deleteByLocalId(bodyMetric)
            }
        }
        OnSuccessLogTime<Any>("deleted bodymetrics send").call()
    }
}
