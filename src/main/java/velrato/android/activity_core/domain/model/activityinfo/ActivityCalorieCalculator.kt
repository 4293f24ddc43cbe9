/*
 * Estimates the calories burned in an activity from weight in kilograms, duration, the
 * definition's MET value and the user's physical condition factor. Both data-based entry points
 * convert the weight to kilograms and take the duration from ActivityDurationCalculator. Both then
 * go through calculateCalories.
 */
package velrato.android.activity_core.domain.model.activityinfo

import velrato.android.activity_core.domain.model.activity.ActivityDurationCalculator
import velrato.android.activity_core.domain.model.activityeditabledata.ActivityEditableData

import javax.inject.Inject

import kotlin.math.min

class ActivityCalorieCalculator @Inject constructor() {

    @Inject
    lateinit var userDetails: velrato.android.common.domain.UserDetails

    @Inject
    lateinit var weightConverter: velrato.android.common.domain.conversion.WeightConverter

    @Inject
    lateinit var durationCalculator: ActivityDurationCalculator

    fun calculateCalories(weight: Float, durationInSeconds: Int, met: Float): Int {
        // Hours × kg × MET × PAL, truncated to an Int. For example, 1800 s at 70 kg, MET 8 and a
        // factor of 1.0 gives 0.5 × 70 × 8 = 280.
        val result = (durationInSeconds / 3600.toFloat() * weight * met * userDetails.physicalCondition.palFactor).toInt()
        // Make sure we don't go too high. Currently set the maximum to 5000 calories
        return min(result, 5000)
    }

    fun calculateCaloriesFromData(data: ActivityEditableData): Int {
        val weightInKg = weightConverter.toKg(userDetails.userWeight).value
        val definitionInfo = data.definitionInfo
        val durationInfo = durationCalculator.calculateDuration(data, false)

        return calculateCalories(weightInKg, durationInfo.getTotalSeconds(), definitionInfo.met)
    }

    /**
     * JvmOverloads gives Java callers a version without weight, which falls back to the user's
     * stored weight. activityInfo.activity must be non-null or this throws.
     */
    @JvmOverloads
    fun calculateCaloriesForInfo(activityInfo: ActivityInfo,
                                 weight: velrato.android.common.data.unit.Weight = userDetails.userWeight
    ): Int {
        val weightInKg = weightConverter.toKg(weight).value
        val activityDuration = durationCalculator.calculate(
            activityInfo.activity!!,
            activityInfo.definition.type, false
        )

        return calculateCalories(weightInKg, activityDuration.getTotalSeconds(), activityInfo.definition.met)
    }
}
