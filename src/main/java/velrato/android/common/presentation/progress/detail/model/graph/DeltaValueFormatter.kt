/*
 * Builds a signed change string. The sign comes from the raw delta, and the magnitude from its
 * absolute value, formatted either as a technical duration of seconds or with the metric's
 * increment format and display unit.
 */
package velrato.android.common.presentation.progress.detail.model.graph

import velrato.android.common.domain.conversion.Duration
import velrato.android.common.domain.conversion.DurationFormatter
import velrato.android.common.domain.model.bodymetric.BodyMetricUnitSystemConverter
import velrato.android.common.domain.model.bodymetricdefinition.BodyMetricDefinition
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import kotlin.math.abs

/**
 * Formats the change of a body metric with its sign, e.g. "+1.5 kg" or "-0:30" for a duration.
 */
class DeltaValueFormatter @Inject constructor() {

    @Inject lateinit var durationFormatter: DurationFormatter
    @Inject lateinit var bodyMetricUnitSystemConverter: BodyMetricUnitSystemConverter

    fun format(delta: Float, bodyMetricDefinition: BodyMetricDefinition): String {
        // Zero counts as a rise, so a delta of 0 gets a plus sign.
        val sign = if (delta < 0) "-" else "+"
        return if (bodyMetricDefinition.unitType == BodyMetricDefinition.UnitType.DURATION) {
            // The magnitude is truncated to whole seconds, so -90.7 gives the minus sign followed
            // by 90 seconds.
            sign + durationFormatter.format(Duration(abs(delta).toLong(), TimeUnit.SECONDS), DurationFormatter.DurationFormat.TECHNICAL)
        } else {
            sign + bodyMetricDefinition.increment.format.format(abs(delta)) + " " +
                bodyMetricUnitSystemConverter.getDisplayUnit(bodyMetricDefinition)
        }
    }
}
