/*
 * Orders workout image items so that selected ones come first.
 */
package velrato.android.virtuagym.presentation.screen.workout.editor.model

import kotlin.comparisons.compareValues

class WorkoutEditorWorkoutImagesInteractorGetWorkoutImagesInlinedSortByClosure<T> : Comparator<Any> {

    override fun compare(o1: Any, o2: Any): Int {
        // Negating puts selected items first because false sorts before true; any argument that is
        // not a WorkoutEditorImageItem throws ClassCastException.
        return compareValues(!(o1 as WorkoutEditorImageItem).isSelected, !(o2 as WorkoutEditorImageItem).isSelected)
    }
}
