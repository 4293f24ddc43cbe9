/*
 * An Rx function that takes a copied plan's activities and returns the Single of their insertion
 * through copyWorkout's activity data mapper.
 */
package velrato.android.ui.activity.presentation.screen.workout.detail.model

import rx.Single
import rx.functions.Func1
import velrato.android.activity_core.domain.model.activity.Activity

// Stores the copied activities of a copied plan.
class InsertActivityCopies(private val copyWorkout: CopyWorkout) : Func1<List<Activity>, Single<Int>> {

    override fun call(activities: List<Activity>): Single<Int> = copyWorkout.activityDataMapper.insertActivities(activities)
}
