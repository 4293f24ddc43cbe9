/*
 * Data-less marker item that only reports the add-day view type.
 */
package velrato.android.virtuagym.presentation.screen.workout.editor.view

import velrato.android.common.presentation.adapter.ListItem

class WorkoutEditorAddDayItem : ListItem {
    override val viewType = WorkoutEditorDayItemAdapter.VIEW_TYPE_ADD_DAY
}
