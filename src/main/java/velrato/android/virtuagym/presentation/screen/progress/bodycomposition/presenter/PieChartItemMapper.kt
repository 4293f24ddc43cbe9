/*
 * Turns body metrics into pie chart slices. For each metric it looks up the definition for the
 * metric's type, converts the value through the unit-system converter, and rounds it with the
 * definition's increment format. It then pairs the result with the colour the base mapper gives
 * for that type. Metrics whose type has no definition are left out. Both injected fields must be
 * set before either method runs.
 */
package velrato.android.virtuagym.presentation.screen.progress.bodycomposition.presenter

import velrato.android.common.domain.model.bodymetric.BodyMetric
import velrato.android.common.domain.model.bodymetric.BodyMetricUnitSystemConverter
import velrato.android.common.presentation.progress.detail.model.BodyMetricDefinitionRepository
import velrato.android.virtuagym.presentation.screen.progress.bodycomposition.model.BodyCompositionMapper
import velrato.android.virtuagym.presentation.screen.progress.bodycomposition.view.chart.PieChartItem
import java.util.Locale
import javax.inject.Inject

class PieChartItemMapper @Inject constructor() : BodyCompositionMapper() {

    @Inject
    lateinit var bodyMetricUnitSystemConverter: BodyMetricUnitSystemConverter

    @Inject
    lateinit var repository: BodyMetricDefinitionRepository

    suspend fun fromBodyMetrics(bodyMetrics: List<BodyMetric>): List<PieChartItem> {
        val pieChartItems = mutableListOf<PieChartItem>()

        bodyMetrics.forEach { bodyMetric ->
            val pieChartItem = mapToPieChartItem(bodyMetric)
            pieChartItem?.let {
                pieChartItems.add(it)
            }
        }

        // Returns a read-only copy in input order, and an empty input gives an empty list.
        return pieChartItems.toList()
    }

    suspend fun mapToPieChartItem(bodyMetric: BodyMetric): PieChartItem? {
        val type = bodyMetric.type
        // A null definition makes this method return null, and fromBodyMetrics drops that metric.
        val definition = repository.getByType(type) ?: return null
        val value = bodyMetricUnitSystemConverter.convertValue(bodyMetric, definition)

        // The value is formatted and then parsed back, so the Float keeps only the precision the
        // increment format allows. For example, a format such as %.1f turns 72.46 into 72.5.
        val formattedValue = String.format(
            Locale.ENGLISH,
            definition.increment.format,
            value
        ).replace(",", ".").toFloat()

        val color = colorForType(type)

        return PieChartItem(definition.name, formattedValue, color)
    }
}
