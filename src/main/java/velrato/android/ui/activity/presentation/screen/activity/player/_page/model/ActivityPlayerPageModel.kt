/*
 * Holds the ActivityInfo shown on one player page and supplies RxJava 1 Func1 steps around it.
 * loadPage returns whatever activityInfo was last assigned. ReturnActivityInfo maps any Int to the
 * ActivityInfo it was built with. Add1RMCalculatedSet rewrites the strength sets of its
 * ActivityInfo's activity from a freshly loaded Activity, turning each new set's weight and reps
 * into a weight for the old set's rep count. Both steps return the same ActivityInfo instance they
 * were constructed with, so their changes are made in place.
 */
package velrato.android.ui.activity.presentation.screen.activity.player._page.model

import velrato.android.activity_core.domain.db.activity.ActivityDataMapper
import velrato.android.activity_core.domain.db.activity.ActivityRepository
import velrato.android.activity_core.domain.model.activity.Activity
import velrato.android.activity_core.domain.model.activity.set.SetType
import velrato.android.activity_core.domain.model.activity.set.StrengthSet
import velrato.android.activity_core.domain.model.activityinfo.ActivityInfo
import velrato.android.activity_core.domain.model.activityinfo.ActivityInfoRepository
import velrato.android.common.data.unit.Weight
import rx.functions.Func1
import javax.inject.Inject
import kotlin.math.roundToInt

class ActivityPlayerPageModel @Inject constructor() {

    /**
     * Must be assigned before loadPage is called; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var activityInfo: ActivityInfo
    @Inject lateinit var activityInfoRepository: ActivityInfoRepository
    @Inject lateinit var activityDataMapper: ActivityDataMapper
    @Inject lateinit var activityRepository: ActivityRepository

    /** The page's content: the stored [activityInfo] (with any 1RM sets applied). */
    fun loadPage(): ActivityInfo = activityInfo

    /**
     * Its own activityInfo shadows the outer model's field, so call returns the constructor
     * argument, not the model's current value, whatever Int (or null) arrives.
     */
    inner class ReturnActivityInfo(val activityInfo: ActivityInfo) : Func1<Int, ActivityInfo> {

        override fun call(integer: Int?): ActivityInfo {
            return activityInfo
        }
    }

    inner class Apply1RMToActivityInfo {

        inner class Add1RMCalculatedSet(val activityInfo: ActivityInfo) : Func1<Activity, ActivityInfo> {
            /**
             * A null newActivity leaves the sets untouched. Otherwise the old activity must be
             * non-null or !! throws NullPointerException. Sets are paired by index: extra new sets
             * are ignored, and old sets without a partner are kept as they are.
             */
            override fun call(newActivity: Activity?): ActivityInfo {
                if (newActivity != null) {
                    val oldActivity = activityInfo.activity!!
                    val oldSets = oldActivity.strengthSets
                    val newSets = newActivity.strengthSets

                    val mergedList = mutableListOf<StrengthSet>()
                    for (index in oldSets.indices) {
                        val oldSet = oldSets[index]
                        try {
                            val newSet = newSets[index]

                            val reps = oldSet.reps
                            val repsWeightsUnit = oldSet.weight.unit

                            // Converts the new set's weight and reps to the weight for this set's reps, rounded to halves
                            val orm = newSet.weight.value
                            val repsCount = newSet.reps

                            // The new set implies a max of weight × (1 + reps/30), and dividing by
                            // (1 + oldReps/30) gives the weight for the old rep count. Example:
                            // 100 at 10 reps against an old set of 5 reps gives 133.33 / 1.1667 =
                            // 114.29, which doubles to 228.57, rounds to 229 and halves to 114.5.
                            var weightValue = (1 + repsCount / 30f) * orm / (1 + reps / 30f)
                            weightValue = (weightValue * 2).roundToInt() / 2.0f

                            val updatedWeight = Weight(weightValue, repsWeightsUnit)
                            // The rebuilt set keeps the old reps, weight unit and duration, but
                            // its type is always SetType.REPS.
                            val newStrengthSet = StrengthSet(reps, updatedWeight, SetType.REPS, oldSet.duration)
                            mergedList.add(newStrengthSet)
                        } catch (_: IndexOutOfBoundsException) {
                            // Reached when newSets has fewer entries than oldSets.
                            mergedList.add(oldSet)
                        }
                    }

                    oldActivity.updateSets(mergedList.toList())
                }

                return activityInfo
            }
        }
    }
}
