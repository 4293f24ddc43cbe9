/*
 * A day in the editor's day list, with a fixed dayId, a changeable order and a selection flag that
 * starts false.
 */
package velrato.android.virtuagym.presentation.screen.workout.editor.view

import velrato.android.common.presentation.adapter.ListItem

class WorkoutEditorDayListItem(val dayId: Int, var order: Int, var isSelected: Boolean = false) : ListItem {
    override val viewType = WorkoutEditorDayItemAdapter.VIEW_TYPE_DAY
}
