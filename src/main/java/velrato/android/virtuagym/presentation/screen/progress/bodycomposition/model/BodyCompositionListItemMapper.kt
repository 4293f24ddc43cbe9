/*
 * Turns a domain BodyMetric into a display row by pairing the repository's definition for its type
 * with the formatter's value text and the inherited type colour. Any failure along the way is
 * logged and yields null, so callers must skip null rows.
 */
package velrato.android.virtuagym.presentation.screen.progress.bodycomposition.model

import velrato.android.common.domain.model.bodymetric.BodyMetric
import velrato.android.common.presentation.progress.detail.model.BodyMetricDefinitionRepository
import velrato.android.common.presentation.progress.detail.model.BodyMetricValueUnitFormatter
import velrato.android.logging.Logger

import javax.inject.Inject

class BodyCompositionListItemMapper @Inject constructor() : BodyCompositionMapper() {

    @Inject lateinit var repository: BodyMetricDefinitionRepository

    @Inject lateinit var bodyMetricValueUnitFormatter: BodyMetricValueUnitFormatter

    suspend fun fromBodyMetric(
        metric: BodyMetric
    ): BodyCompositionListItem? {
        return try {
            // An unknown type makes !! throw, which the catch below turns into null.
            val definition = repository.getByType(metric.type)!!
            val value = bodyMetricValueUnitFormatter.formatValue(metric, definition)
            val description = definition.name
            val color = colorForType(metric.type)

            BodyCompositionListItem(
                metric.type,
                description,
                value,
                color
            )
        } catch (exception: Exception) {
            Logger.logException(exception)
            null
        }
    }
}
