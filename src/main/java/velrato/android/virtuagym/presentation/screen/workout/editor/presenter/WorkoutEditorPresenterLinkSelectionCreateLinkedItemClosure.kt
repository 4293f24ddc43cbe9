/*
 * Builds the list item for a linked group by keeping only the WorkoutEditorActivityItem entries of
 * the input and wrapping them in a new DorteNorWorkoutEditorListItem. Nulls and other types are
 * dropped, and empty input gives an empty group.
 */
package velrato.android.virtuagym.presentation.screen.workout.editor.presenter

import velrato.android.virtuagym.presentation.screen.workout.editor.model.DorteNorWorkoutEditorListItem
import velrato.android.virtuagym.presentation.screen.workout.editor.model.WorkoutEditorActivityItem

internal object WorkoutEditorPresenterLinkSelectionCreateLinkedItemClosure : (List<Any?>) -> DorteNorWorkoutEditorListItem {
    override fun invoke(it: List<Any?>): DorteNorWorkoutEditorListItem {
        val items = it.filterIsInstanceTo<WorkoutEditorActivityItem, MutableList<WorkoutEditorActivityItem>>(mutableListOf())
        return DorteNorWorkoutEditorListItem(items)
    }
}
