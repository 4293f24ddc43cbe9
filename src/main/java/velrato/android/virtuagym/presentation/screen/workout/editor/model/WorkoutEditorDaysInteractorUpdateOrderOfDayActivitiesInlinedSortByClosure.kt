/*
 * Orders activities by their rank in orderByLocalId. compareValues puts an activity missing from
 * the map, which looks up null, before every mapped one.
 */
package velrato.android.virtuagym.presentation.screen.workout.editor.model

import velrato.android.activity_core.domain.model.activity.Activity

class WorkoutEditorDaysInteractorUpdateOrderOfDayActivitiesInlinedSortByClosure<T>(val orderByLocalId: Map<Long, Int>)
    : Comparator<Activity> {
    override fun compare(o1: Activity, o2: Activity): Int = compareValues(orderByLocalId[o1.localId], orderByLocalId[o2.localId])
}
