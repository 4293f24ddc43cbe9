/*
 * Fetches body-metric definitions using the definition sync time kept by the tracker. The injected
 * mapper then turns the JSON models into domain definitions.
 */
package velrato.android.common.domain.api.bodymetricdefinition.requester

import velrato.android.common.data.api.RetrofitApiClient
import velrato.android.common.domain.model.bodymetricdefinition.BodyMetricDefinition
import velrato.android.common.domain.model.bodymetricdefinition.BodyMetricDefinitionMapper
import velrato.android.common.domain.sync.CommonSyncTimestampTracker
import javax.inject.Inject

class BodyMetricDefinitionRequester @Inject constructor() {

    @Inject lateinit var retrofitApiClient: RetrofitApiClient
    @Inject lateinit var mapper: BodyMetricDefinitionMapper

    /**
     * Definitions changed since the last sync; a failed request gives an empty list.
     */
    suspend fun getBodyMetricDefinitions(): List<BodyMetricDefinition> {
        // The tracker's BODYMETRIC_DEFINITION timestamp is sent in seconds.
        val response = retrofitApiClient.bodyMetricDefinitionApi.get(
                CommonSyncTimestampTracker.getTimestamp(CommonSyncTimestampTracker.Options.BODYMETRIC_DEFINITION).seconds)
        // Retrofit's body() is null for a non-2xx status, and the elvis turns that into an empty
        // list before mapping.
        return mapper.fromJsonModels(response.body()?.result ?: listOf())
    }
}
