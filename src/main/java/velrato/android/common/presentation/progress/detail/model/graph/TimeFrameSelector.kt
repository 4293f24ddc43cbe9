package velrato.android.common.presentation.progress.detail.model.graph

import velrato.android.common.domain.UserDetails
import velrato.android.common.domain.db.bodymetric.BodyMetricRepository
import velrato.android.common.domain.model.bodymetricdefinition.BodyMetricDefinition
import javax.inject.Inject

/**
 * The time frames offered for a body metric graph and which one is selected; the last frame spans
 * everything since the metric's first measurement.
 */
class TimeFrameSelector @Inject constructor() {

    @Inject lateinit var timeFrameFactory: TimeFrameFactory
    @Inject lateinit var bodyMetricRepository: BodyMetricRepository
    @Inject lateinit var userDetails: UserDetails

    @JvmField
    val timeFrames: MutableList<TimeFrame> = mutableListOf()

    var selectedIndex = 0

    fun getTimeFrameLabels(): List<String> = timeFrames.map { it.label }

    fun getSelectedTimeFrame(): TimeFrame = timeFrames[selectedIndex]

    /**
     * Starts the total frame at the first measurement of the definition's metric, when there is
     * one.
     */
    suspend fun generateTimeFrames(definition: BodyMetricDefinition) {
        val firstBodyMetric = runCatching {
            bodyMetricRepository.findFirstByTypeForUser(definition.type, userDetails.activeUserId)
        }.getOrNull() ?: return
        timeFrames[timeFrames.size - 1] = timeFrameFactory.createTotalTimeFrame(firstBodyMetric.timestamp)
    }
}
