/*
 * Issues body-metric calls through the injected Retrofit client. One call fetches the entries
 * changed since the stored body-metric sync time. The other maps one entry to a request body and
 * uploads it.
 */
package velrato.android.common.domain.api.bodymetric.requester

import velrato.android.common.data.api.RetrofitApiClient
import velrato.android.common.data.api.requester.ApiRequester
import velrato.android.common.domain.api.bodymetric.response.BodyMetricGetResponse
import velrato.android.common.domain.api.bodymetric.response.BodyMetricPutResponse
import velrato.android.common.domain.model.bodymetric.BodyMetric
import velrato.android.common.domain.model.bodymetric.BodyMetricMapper
import velrato.android.common.domain.sync.CommonSyncTimestampTracker
import retrofit2.Response
import javax.inject.Inject

open class BodyMetricRequester @Inject constructor() : ApiRequester() {

    @Inject lateinit var bodyMetricMapper: BodyMetricMapper
    @Inject lateinit var retrofitApiClient: RetrofitApiClient

    /**
     * Sends the tracker's BODYMETRIC timestamp in seconds as sync_from and leaves the user and
     * club filters unset.
     */
    open suspend fun getBodyMetrics(): Response<BodyMetricGetResponse> = retrofitApiClient.bodyMetricApi.get(
            CommonSyncTimestampTracker.getTimestamp(CommonSyncTimestampTracker.Options.BODYMETRIC).seconds)

    /**
     * The entry's userId is sent as act_as_club.
     */
    suspend fun putBodyMetric(bodyMetric: BodyMetric): Response<BodyMetricPutResponse> =
            retrofitApiClient.bodyMetricApi.put(bodyMetricMapper.toRequestBody(bodyMetric), bodyMetric.userId)
}
