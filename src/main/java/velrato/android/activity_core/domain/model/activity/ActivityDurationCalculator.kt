package velrato.android.activity_core.domain.model.activity

import velrato.android.activity_core.domain.model.activity.set.SetType
import velrato.android.activity_core.domain.model.activitydefinition.Type
import velrato.android.activity_core.domain.model.activityeditabledata.ActivityEditableData
import velrato.android.common.domain.conversion.Duration
import java.util.concurrent.TimeUnit
import javax.inject.Inject

/**
 * Time an activity takes: cardio keeps its logged duration, strength adds up its sets
 * ([SECONDS_PER_REP] a repetition, or the set's seconds) and, with [includeRests], their rests.
 */
class ActivityDurationCalculator @Inject constructor() {

    fun calculate(activity: Activity, type: Type, includeRests: Boolean): Duration {
        if (type == Type.CARDIO) {
            return activity.duration
        }
        var seconds = 0L
        for (set in activity.strengthSets) {
            seconds += if (set.setType == SetType.SECONDS) set.reps else set.reps * SECONDS_PER_REP
            if (includeRests) {
                seconds += set.duration
            }
        }
        return Duration(seconds, TimeUnit.SECONDS)
    }

    fun calculateDuration(data: ActivityEditableData, includeRests: Boolean): Duration =
        calculate(data.activity, data.definitionInfo.type, includeRests)

    companion object {
        const val SECONDS_PER_REP = 3
    }
}
