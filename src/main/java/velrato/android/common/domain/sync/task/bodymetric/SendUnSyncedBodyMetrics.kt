/*
 * Uploads the body metrics that findUnSynced returns, sending each as a PUT request through
 * forEachParallel. On success, handlePutResponse stores the server's id on the local record, or
 * deletes the record when no id comes back. A not-found answer that is not rate limited also
 * deletes the local record. Other error responses are ignored and thrown errors are logged, so the
 * record stays as it was.
 */
package velrato.android.common.domain.sync.task.bodymetric

import velrato.android.common.domain.api.bodymetric.requester.BodyMetricRequester
import velrato.android.common.domain.api.bodymetric.response.BodyMetricPutResponse
import velrato.android.common.domain.db.bodymetric.BodyMetricDataMapper
import velrato.android.common.domain.db.bodymetric.BodyMetricRepository
import velrato.android.common.domain.model.bodymetric.BodyMetric
import velrato.android.common.domain.sync.OnSuccessLogTime
import velrato.android.common.extensions.forEachParallel
import velrato.android.common.extensions.isNotFound
import velrato.android.common.extensions.isRateLimited
import velrato.android.logging.Logger
import retrofit2.Response
import javax.inject.Inject

class SendUnSyncedBodyMetrics @Inject constructor() {

    @Inject
    lateinit var repository: BodyMetricRepository
    @Inject
    lateinit var requester: BodyMetricRequester
    @Inject
    lateinit var dataMapper: BodyMetricDataMapper

    private suspend fun sendBodymetricPutRequest(bodyMetric: BodyMetric) {
        // The catch keeps an error for one metric inside this call instead of passing it up to
        // send.
        try {
            val response: Response<BodyMetricPutResponse> = requester.putBodyMetric(bodyMetric)
            if (response.isSuccessful) {
                handlePutResponse(response, bodyMetric)
            } else if (response.isNotFound() && !response.isRateLimited()) {
                dataMapper.deleteByLocalId(bodyMetric)
            }
        } catch (e: Throwable) {
            Logger.logException(e)
        }
    }

    suspend fun send() {
        val bodyMetrics = repository.findUnSynced()
        bodyMetrics.forEachParallel { bodyMetric: BodyMetric ->
            sendBodymetricPutRequest(bodyMetric)
        }
        OnSuccessLogTime<Any>("unsynced bodymetrics synced").call()
    }

    suspend fun handlePutResponse(response: Response<BodyMetricPutResponse>, bodyMetric: BodyMetric) {
        var remoteId: Long? = null
        try {
            val bodyMetricPutResponse: BodyMetricPutResponse? = response.body()
            if (bodyMetricPutResponse != null) {
                Logger.log(bodyMetricPutResponse.toString(), "Response JSON")
                remoteId = bodyMetricPutResponse.result.id
            }
        } catch (t: Throwable) {
            Logger.logException(t)
        }

        // remoteId stays null when the body is null or reading it throws; the local record is then
        // deleted instead of being linked to a server id.
        if (remoteId == null) {
            dataMapper.deleteByLocalId(bodyMetric)
        } else {
            dataMapper.setRemoteId(bodyMetric, remoteId)
        }
    }
}
