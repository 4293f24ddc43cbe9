/*
 * Wraps a group of workout editor activity items as one selectable list item, whose day comes from
 * its first entry and whose selection is a local flag that select and deselect set.
 */
package velrato.android.virtuagym.presentation.screen.workout.editor.model

import velrato.android.common.presentation.selection.Selectable
import velrato.android.ui.activity.presentation.widget.activity.listitem.linked.DorteNorListItem

class DorteNorWorkoutEditorListItem(dorteNor: List<WorkoutEditorActivityItem>)
    : DorteNorListItem<WorkoutEditorActivityItem>(dorteNor), WorkoutEditorActivityListItem, Selectable {

    var selected: Boolean = false

    override fun isSelected() = selected

    override val dayId: Int
        get() = items[0].dayId

    override fun select() {
        selected = true
    }

    override fun deselect() {
        selected = false
    }
}
