package velrato.android.common.domain.model.bodymetricdefinition

import velrato.android.common.presentation.widget.picker.Increment

class BodyMetricDefinition(
    val type: String,
    val name: String,
    val unitType: UnitType,
    val metricUnit: String,
    val imperialUnit: String,
    val order: Int,
    val maxValue: Int,
    val increment: Increment,
    val isReadOnly: Boolean,
    val isProOnly: Boolean
) {
    /** Whether the progress card draws this metric's graph; no table column or API field marks a metric without one. */
    val isGraphEnabled: Boolean get() = true

    /** Stored in the unit_type column by ordinal. */
    enum class UnitType { DIMENSION_LESS, WEIGHT, LENGTH, DURATION }
}
