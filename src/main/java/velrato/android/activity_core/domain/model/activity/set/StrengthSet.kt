package velrato.android.activity_core.domain.model.activity.set

import velrato.android.common.data.unit.Weight
import java.io.Serializable

/**
 * One set of a strength activity: [reps] counts repetitions, or seconds for [SetType.SECONDS];
 * [duration] is the rest after the set in seconds.
 */
data class StrengthSet(
    var reps: Int,
    var weight: Weight,
    var setType: SetType,
    var duration: Int
) : Serializable {

    /** The rest after the set: [duration], as the editor names it. */
    var restSeconds: Int
        get() = duration
        set(value) {
            duration = value
        }

    /** The set's count: [reps], as the editor names it. */
    var amount: Int
        get() = reps
        set(value) {
            reps = value
        }

    /** The set is counted in the given type from now on; its number stays. */
    fun convertTo(setType: SetType) {
        this.setType = setType
    }
}
