package velrato.android.common.presentation.progress.detail.model

import velrato.android.common.domain.conversion.Duration
import velrato.android.common.domain.conversion.DurationFormatter
import velrato.android.common.domain.model.bodymetric.BodyMetric
import velrato.android.common.domain.model.bodymetric.BodyMetricUnitSystemConverter
import velrato.android.common.domain.model.bodymetricdefinition.BodyMetricDefinition
import java.util.concurrent.TimeUnit
import javax.inject.Inject

class BodyMetricValueUnitFormatter @Inject constructor() {
    @Inject
    lateinit var durationFormatter: DurationFormatter

    @Inject
    lateinit var bodyMetricUnitSystemConverter: BodyMetricUnitSystemConverter

    /**
     * When the <code>unitType</code> is <code>BodyMetricDefinition.UnitType.DURATION</code>, the value will be formatted
     * as a technical duration, no matter the unit system. Otherwise it will be formatted with the definition's precision
     * followed by the unit of the user's selected unit system.
     */
    fun formatValue(bodyMetric: BodyMetric, definition: BodyMetricDefinition): String {
        val convertedValue = bodyMetricUnitSystemConverter.convertValue(bodyMetric, definition)
        return when (definition.unitType) {
            // Durations ignore the definition's precision and unit and treat the converted value
            // as whole seconds, dropping any fraction.
            BodyMetricDefinition.UnitType.DURATION -> durationFormatter.format(Duration(convertedValue.toLong(), TimeUnit.SECONDS), DurationFormatter.DurationFormat.TECHNICAL)
            else -> {
                // The precision string is a format specifier placed before the unit, e.g. "%.1f"
                // gives "72.5 kg".
                val pattern = definition.increment.format + " %s"
                val displayUnit = bodyMetricUnitSystemConverter.getDisplayUnit(definition)
                pattern.format(convertedValue, displayUnit)
            }
        }
    }
}
