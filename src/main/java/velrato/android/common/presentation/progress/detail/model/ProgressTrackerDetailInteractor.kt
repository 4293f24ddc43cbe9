/*
 * Supplies the active user's body metric data: graph entries for one definition over a time frame,
 * and the latest value of a given type. Both read the active user id at call time and load from
 * BodyMetricRepository. Graph loading also keeps the raw metrics it fetched in loadedBodyMetrics.
 */
package velrato.android.common.presentation.progress.detail.model

import velrato.android.common.domain.UserDetails
import velrato.android.common.domain.db.bodymetric.BodyMetricDataMapper
import velrato.android.common.domain.db.bodymetric.BodyMetricRepository
import velrato.android.common.domain.model.bodymetric.BodyMetric
import velrato.android.common.domain.model.bodymetric.BodyMetricMapper
import velrato.android.common.domain.model.bodymetricdefinition.BodyMetricDefinition
import velrato.android.common.presentation.progress.detail.model.graph.GraphDayEntries
import velrato.android.common.presentation.progress.detail.model.graph.TimeFrame
import javax.inject.Inject

class ProgressTrackerDetailInteractor @Inject constructor() {

    @Inject
    lateinit var definitionRepository: BodyMetricDefinitionRepository

    @Inject
    lateinit var bodyMetricRepository: BodyMetricRepository

    @Inject
    lateinit var bodyMetricDataMapper: BodyMetricDataMapper

    @Inject
    lateinit var bodyMetricMapper: BodyMetricMapper

    @Inject
    lateinit var userDetails: UserDetails

    /**
     * bodyMetricCount reports this list's size; it does not count loadedBodyMetrics.
     */
    val bodyMetricCache: MutableList<BodyMetric> = mutableListOf()
    var loadedBodyMetrics: List<BodyMetric> = listOf()
    val bodyMetricCount get() = bodyMetricCache.size

    suspend fun getGraphEntries(definition: BodyMetricDefinition, timeFrame: TimeFrame): GraphDayEntries {
        val bodyMetrics = bodyMetricRepository.findByTypeWithinTimeFrameForUser(definition.type, timeFrame, userDetails.activeUserId)
        // Replaced on every call, so it holds only the latest time frame's metrics, as they were
        // before mapping to graph entries.
        loadedBodyMetrics = bodyMetrics
        return bodyMetricMapper.toGraphDayEntries(bodyMetrics, definition)
    }

    /**
     * The result is nullable, so callers must handle a user who has no value of this type.
     */
    suspend fun getBodyMetric(type: String): BodyMetric? {
        return bodyMetricRepository.findLatestByTypeForUser(type, userDetails.activeUserId)
    }
}
