/*
 * Thin presenter over an injected WorkoutEditorModifyMode that exposes the mode, whether it is
 * active, and ways to end it.
 */
package velrato.android.virtuagym.presentation.screen.workout.editor.view.modifymode

import javax.inject.Inject

class WorkoutEditorModifyModePresenter @Inject constructor(val editorModifyMode: WorkoutEditorModifyMode) {

    val modifyMode: WorkoutEditorModifyMode
        get() = editorModifyMode

    fun isModifyModeActive() = editorModifyMode.isActive()

    fun exitModifyMode() {
        // Does nothing when no action mode is set.
        editorModifyMode.actionMode?.finish()
    }

    fun reset() {
        // checkAllNext is set to true before the action mode is finished.
        editorModifyMode.checkAllNext = true
        exitModifyMode()
    }
}
