/*
 * Day-bound list item, grouped by its dayId unless groupId is overridden.
 */
package velrato.android.virtuagym.presentation.screen.workout.editor.model

import velrato.android.common.presentation.adapter.ListItem

interface WorkoutEditorActivityListItem : ListItem {
    val dayId: Int

    fun groupId(): Int = dayId
}
