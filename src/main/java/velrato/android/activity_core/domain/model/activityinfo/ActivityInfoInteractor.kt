/*
 * Marks activities done or planned and saves them through ActivityDataMapper. Marking done
 * computes calories first, then sets them, updates the stats and completes the activity before
 * saving. The Rx variants run the update through singleIoMain, and the suspend variant runs on the
 * IO dispatcher.
 */
package velrato.android.activity_core.domain.model.activityinfo

import velrato.android.activity_core.domain.db.activity.ActivityDataMapper
import velrato.android.activity_core.domain.model.activity.Activity
import velrato.android.common.extensions.singleIoMain

import javax.inject.Inject

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import rx.Single

class ActivityInfoInteractor @Inject constructor() {

    @Inject
    lateinit var activityDataMapper: ActivityDataMapper

    @Inject
    lateinit var activityCalorieCalculator: ActivityCalorieCalculator

    fun markDone(activityInfo: ActivityInfo): Single<Int> {
        val calories = activityCalorieCalculator.calculateCaloriesForInfo(activityInfo)
        // Calories are computed before this block, so they reflect the activity as it was before
        // updateStats and markAsCompleted.
        activityInfo.activity!!.let { activity ->
            activity.calories = calories
            activity.updateStats()
            activity.markAsCompleted()
        }
        return saveActivity(activityInfo)
    }

    /**
     * Takes the same steps as markDone, but both the calculation and the update run on
     * Dispatchers.IO. The result is the Int returned by updateByLocalIdAsync.
     */
    suspend fun markDoneAsync(activityInfo: ActivityInfo): Int = withContext(Dispatchers.IO) {
        val calories = activityCalorieCalculator.calculateCaloriesForInfo(activityInfo)
        activityInfo.activity!!.let { activity ->
            activity.calories = calories
            activity.updateStats()
            activity.markAsCompleted()
        }
        activityDataMapper.updateByLocalIdAsync(activityInfo.activity, null)
    }

    fun saveActivity(activityInfo: ActivityInfo): Single<Int> {
        return activityDataMapper.updateActivity(activityInfo.activity!!).singleIoMain()
    }

    /** Back to planned (not done) and saved, as saveActivity saves. */
    fun markUndone(activity: Activity): Single<Int> {
        activity.markAsPlanned()
        return activityDataMapper.updateActivity(activity).singleIoMain()
    }
}
