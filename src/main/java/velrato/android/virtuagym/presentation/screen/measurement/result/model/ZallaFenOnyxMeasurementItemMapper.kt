/*
 * Turns domain body metrics into display items. It looks up each metric's definition by type and
 * formats the value with that definition. fromBodyMetrics passes a list through fromBodyMetric one
 * element at a time, keeps the input order and drops every metric that yields null.
 */
package velrato.android.virtuagym.presentation.screen.measurement.result.model

import velrato.android.common.domain.model.bodymetric.BodyMetric
import velrato.android.common.presentation.progress.detail.model.BodyMetricDefinitionRepository
import velrato.android.common.presentation.progress.detail.model.BodyMetricValueUnitFormatter
import javax.inject.Inject

class ZallaFenOnyxMeasurementItemMapper @Inject constructor() {

    @Inject
    lateinit var valueUnitFormatter: BodyMetricValueUnitFormatter

    @Inject
    lateinit var repository: BodyMetricDefinitionRepository

    suspend fun fromBodyMetric(bodyMetric: BodyMetric?): ZallaFenOnyxMeasurementItem? {
        if (bodyMetric == null) return null
        // A metric whose type has no definition gives null, so list results leave it out rather
        // than showing it without a name.
        val bodyMetricDefinition = repository.getByType(bodyMetric.type) ?: return null

        return ZallaFenOnyxMeasurementItem(
            bodyMetricDefinition.name,
            bodyMetricDefinition.type,
            valueUnitFormatter.formatValue(bodyMetric, bodyMetricDefinition),
            bodyMetric.isValid
        )
    }

    suspend fun fromBodyMetrics(bodyMetrics: List<BodyMetric>): List<ZallaFenOnyxMeasurementItem> {
        val items = mutableListOf<ZallaFenOnyxMeasurementItem>()
        // Metrics are mapped one after another. For example, three metrics where the second has an
        // unknown type give two items, the first and the third, in that order. An empty input
        // gives an empty list.
        for (bodyMetric in bodyMetrics) {
            val item = fromBodyMetric(bodyMetric)
            if (item != null) {
                items.add(item)
            }
        }
        return items
    }
}
