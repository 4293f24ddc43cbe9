package velrato.android.activity_core.domain.model.activity.set

import velrato.android.common.data.unit.Weight
import java.io.Serializable

/**
 * One set of a strength activity: [reps] counts repetitions, or seconds for [SetType.SECONDS];
 * [duration] is the rest after the set in seconds.
 */
data class StrengthSet(
    val reps: Int,
    val weight: Weight,
    val setType: SetType,
    val duration: Int
) : Serializable
