/*
 * Fetches body metric definitions from the API, stores them, then records the sync timestamp,
 * running the three steps strictly in order inside one suspending call.
 */
package velrato.android.common.domain.sync.task.bodymetricdefinition

import velrato.android.common.domain.api.bodymetricdefinition.requester.BodyMetricDefinitionRequester
import velrato.android.common.domain.db.bodymetricdefinition.BodyMetricDefinitionDataMapper
import velrato.android.common.domain.db.bodymetricdefinition.operation.InsertBodyMetricDefinitions
import velrato.android.common.domain.sync.CommonOnSuccessUpdateSyncTimestamp
import velrato.android.common.domain.sync.CommonSyncTimestampTracker
import javax.inject.Inject

class DownloadBodyMetricDefinitions @Inject constructor() {

    @Inject
    lateinit var requester: BodyMetricDefinitionRequester

    @Inject
    lateinit var dataMapper: BodyMetricDefinitionDataMapper

    suspend fun download() {
        val apiModels = requester.getBodyMetricDefinitions()

        // the definitions are stored through the data mapper's insert operation
        with(dataMapper) {
            InsertBodyMetricDefinitions(apiModels).execute()
        }

        // Reached only after both the request and the insert return without throwing, so a failure
        // in either leaves this timestamp step unrun.
        CommonOnSuccessUpdateSyncTimestamp("bodyMetric definitions downloaded : sync task finished", CommonSyncTimestampTracker.Options.BODYMETRIC_DEFINITION).call()
    }
}
