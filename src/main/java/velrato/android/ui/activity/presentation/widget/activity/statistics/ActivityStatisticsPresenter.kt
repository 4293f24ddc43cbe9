/*
 * Sums calories, whole minutes and distance over diary day items into one map keyed "kcal", "time"
 * and "distance". The presenter holds no state and its View interface declares nothing, so
 * calculateTotals works purely on its argument.
 */
package velrato.android.ui.activity.presentation.widget.activity.statistics

import velrato.android.activity_core.domain.model.activity.set.SetType
import velrato.android.common.presentation.base.Presenter
import velrato.android.ui.activity.presentation.screen.activity.diary.day.model.ActivityDiaryDayItem

import javax.inject.Inject

class ActivityStatisticsPresenter @Inject constructor(

) : Presenter() {

    interface View {

    }

    /**
     * Every item's activity must be non-null, or the !! throws. An empty list returns all three
     * keys at 0.
     */
    fun calculateTotals(activityDiaryDayItems: List<ActivityDiaryDayItem>): HashMap<String, Float> {
        val hashMap = hashMapOf(
            "kcal" to 0f,
            "time" to 0f,
            "distance" to 0f
        )

        for (activityDiaryDayItem in activityDiaryDayItems) {
            hashMap["kcal"] = hashMap["kcal"]!! + activityDiaryDayItem.activity!!.calories

            val strengthSets = activityDiaryDayItem.activity.strengthSets
            // Duration is in seconds. REPS sets count 4 s per rep, SECONDS sets count reps as
            // seconds, and any other type adds only its rest. Two REPS sets of 10 reps with 60 s
            // rest each give 40 + 40 + 120 = 200 s.
            var duration = if (strengthSets.isNotEmpty()) {
                var setDuration = 0
                var restDuration = 0

                for (set in strengthSets) {
                    val type = set.setType
                    val amount = set.reps
                    val rest = set.duration

                    if (type == SetType.REPS) {
                        //  todo: dont assume 4 seconds per rep
                        setDuration += amount * 4
                    } else if (type == SetType.SECONDS) {
                        setDuration += amount
                    }

                    restDuration += rest
                }

                setDuration + restDuration
            } else {
                // Activities without strength sets use their own duration, and a negative value
                // counts as 0.
                if (activityDiaryDayItem.activity.duration.seconds >= 0) {
                    activityDiaryDayItem.activity.duration.seconds
                } else {
                    0
                }
            }

            // Each item is rounded to the nearest minute before it is added. 200 s gives 3.33 +
            // 0.5, which truncates to 3, and 90 s gives 2.
            hashMap["time"] = hashMap["time"]!! + (duration / 60f + 0.5f).toInt()

            // Distance values are added as they are, with no unit conversion, so items are
            // expected to share one unit.
            hashMap["distance"] = hashMap["distance"]!! + activityDiaryDayItem.activity.distance.value
        }

        return hashMap
    }

    companion object
}
