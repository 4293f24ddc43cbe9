/*
 * Loads everything a progress card needs for one body-metric type and returns it as a Result.
 * fetchData first resolves the type to a definition, and uses a built-in weight definition when
 * the lookup finds nothing. It then has the shared TimeFrameSelector build a time frame for that
 * definition and pick one. Metrics for the active user within that frame are fetched, mapped to
 * graph entries and reduced to a delta between the first and last entries. All of the work runs on
 * the IO dispatcher.
 */
package velrato.android.common.presentation.widget.card.progress.model

import velrato.android.common.data.unit.WeightUnit
import velrato.android.common.domain.UserDetails
import velrato.android.common.domain.db.bodymetric.BodyMetricRepository
import velrato.android.common.domain.model.bodymetric.BodyMetric
import velrato.android.common.domain.model.bodymetric.BodyMetricMapper
import velrato.android.common.domain.model.bodymetric.BodyMetricUnitSystemConverter
import velrato.android.common.domain.model.bodymetricdefinition.BodyMetricDefinition
import velrato.android.common.presentation.progress.detail.model.BodyMetricDefinitionRepository
import velrato.android.common.presentation.progress.detail.model.graph.GraphDayEntries
import velrato.android.common.presentation.progress.detail.model.graph.TimeFrame
import velrato.android.common.presentation.progress.detail.model.graph.TimeFrameSelector
import velrato.android.common.presentation.resource.ResourceRetriever
import velrato.android.common.presentation.widget.picker.Increment
import velrato.android.logging.Logger
import velrato.android.virtuagym.pro.lasalle45.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import javax.inject.Inject

/**
 * Dependencies arrive by field injection after construction, so calling fetchData on an instance
 * that was never injected fails on the first lateinit access.
 */
class ProgressCardModel @Inject constructor() {
    @Inject lateinit var bodyMetricMapper: BodyMetricMapper
    @Inject lateinit var definitionRepository: BodyMetricDefinitionRepository
    @Inject lateinit var bodyMetricRepository: BodyMetricRepository
    @Inject lateinit var bodyMetricUnitSystemConverter: BodyMetricUnitSystemConverter
    @Inject lateinit var userDetails: UserDetails
    @Inject lateinit var timeFrameSelector: TimeFrameSelector
    @Inject lateinit var resourceRetriever: ResourceRetriever

    /**
     * Snapshot handed back to the card; delta is null when fewer than two metrics were found.
     */
    class Result(
        val selectedBodyMetricDefinition: BodyMetricDefinition,
        val bodyMetrics: List<@JvmSuppressWildcards BodyMetric>,
        val graphEntries: GraphDayEntries,
        val delta: Float?,
        val selectedTimeFrame: TimeFrame
    )

    suspend fun fetchData(bodyMetricType: String): Result {
        /**
         * Switching to the IO dispatcher lets callers invoke this from the main thread while the
         * lookups run elsewhere.
         */
        return withContext(Dispatchers.IO) {
            val selectedBodyMetricDefinition = fetchBodyMetricDefinition(bodyMetricType)
            val timeFrame = generateTimeframesForType(selectedBodyMetricDefinition)
            // A null answer from the repository counts as no data, so the graph mapping gets an
            // empty list and the delta ends up null.
            val bodyMetrics = bodyMetricRepository.getByTypeWithinTimeFrame(selectedBodyMetricDefinition.type, timeFrame, userDetails.activeUserId) ?: emptyList()
            val graphEntries = bodyMetricMapper.toGraphDayEntries(bodyMetrics, selectedBodyMetricDefinition)

            // Difference between the last and the first value in the list
            val delta = when {
                // Both values are converted with the selected definition before subtracting: a
                // converted first value of 80.0 and last of 78.5 give -1.5. A single entry has
                // nothing to compare against.
                bodyMetrics.size >= 2 -> {
                    val oldestAmount = bodyMetricUnitSystemConverter.convertValue(bodyMetrics.first(), selectedBodyMetricDefinition)
                    val newestAmount = bodyMetricUnitSystemConverter.convertValue(bodyMetrics.last(), selectedBodyMetricDefinition)
                    newestAmount - oldestAmount
                }
                else -> null
            }

            Result(
                selectedBodyMetricDefinition,
                bodyMetrics,
                graphEntries,
                delta,
                timeFrame
            )
        }
    }

    /**
     * An unknown type does not fail: the miss is logged and a locally built weight definition is
     * returned, so the rest of fetchData still runs.
     */
    private suspend fun fetchBodyMetricDefinition(bodyMetricType: String): BodyMetricDefinition {
        val selectedDefinition = definitionRepository.getByType(bodyMetricType)
        return when (selectedDefinition != null) {
            true -> selectedDefinition
            false -> {
                // Unknown type: fall back to a weight definition
                Logger.log("Invalid selected bodymetric type : $bodyMetricType")
                BodyMetricDefinition(
                    "weight",
                    resourceRetriever.getString(R.string.weight),
                    BodyMetricDefinition.UnitType.WEIGHT,
                    WeightUnit.KG.initial,
                    WeightUnit.LBS.initial,
                    100,
                    800,
                    Increment.weightIncrement(),
                    false,
                    false
                )
            }
        }
    }

    private suspend fun generateTimeframesForType(selectedBodyMetricDefinition: BodyMetricDefinition): TimeFrame {
        // Generation returns nothing; the frame is read back from the selector afterwards.
        // generateTimeFrames must therefore run first, with this definition.
        timeFrameSelector.generateTimeFrames(selectedBodyMetricDefinition)
        return timeFrameSelector.getSelectedTimeFrame()
    }
}
