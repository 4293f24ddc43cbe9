/*
 * Builds table-qualified column names: for example, activityColumn("id") gives "actinst.id" and
 * activityDefinitionColumn("id") gives "activitydef.id".
 */
package velrato.android.ui.activity.presentation.screen.workout.detail.model

import javax.inject.Inject

class WorkoutDetailActivityItemRepository @Inject constructor() {

    @Inject lateinit var workoutDetailActivityItemMapper: WorkoutDetailActivityItemMapper

    fun activityColumn(id: String): String {
        return "actinst" + "." + id
    }

    fun activityDefinitionColumn(id: String): String {
        return "activitydef" + "." + id
    }

}
