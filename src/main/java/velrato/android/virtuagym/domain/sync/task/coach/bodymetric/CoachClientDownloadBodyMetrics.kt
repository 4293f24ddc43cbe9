/*
 * Supplies the coach-client parts of a body-metric download. fetchBodyMetrics points the requester
 * at the client, fetches the metrics and maps them. createSyncTimestampCallback builds the
 * callback that records the sync time under the client's localId. The coachClient field must be
 * assigned before either override runs.
 */
package velrato.android.virtuagym.domain.sync.task.coach.bodymetric

import velrato.android.coaching.domain.api.client.requester.CoachClientBodyMetricRequester
import velrato.android.coaching.domain.model.client.CoachClient
import velrato.android.common.domain.model.bodymetric.BodyMetric
import velrato.android.common.domain.sync.OnSuccessLogTime
import velrato.android.common.domain.sync.task.bodymetric.DownloadBodyMetrics
import velrato.android.common.domain.sync.timestamptracker.CoachClientSyncTimestampTracker
import velrato.android.virtuagym.domain.sync.timestamptracker.coach.CoachClientOnSuccessUpdateSyncTimestamp
import javax.inject.Inject

class CoachClientDownloadBodyMetrics @Inject constructor() : DownloadBodyMetrics() {

    @Inject
    lateinit var coachClientRequester: CoachClientBodyMetricRequester

    lateinit var coachClient: CoachClient

    /**
     * The requester reads the client from its own field, so it is set before getBodyMetrics(). A
     * missing body or null result maps to an empty list instead of failing.
     */
    override suspend fun fetchBodyMetrics(): List<BodyMetric> {
        coachClientRequester.coachClient = coachClient
        return coachClientRequester.bodyMetricMapper.mapList(coachClientRequester.getBodyMetrics().body()?.result ?: listOf())
    }

    /**
     * Unlike the sync task's callback, this one is built without a subscriber, and its message
     * names the client by memberId.
     */
    override fun createSyncTimestampCallback(): OnSuccessLogTime<*> {
        // A client without a localId throws here when the callback is created.
        return CoachClientOnSuccessUpdateSyncTimestamp<Any>("Bodymetrics downloaded for user " + coachClient.memberId, coachClient.localId!!, CoachClientSyncTimestampTracker.Options.BODY_METRIC)
    }
}
