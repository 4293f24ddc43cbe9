/*
 * Click listener whose caseIndex picks which note input the fragment's presenter opens. A value of
 * 0 opens the personal note, 1 opens the workout note, and every other value falls back to the
 * personal note.
 */
package velrato.android.virtuagym.presentation.screen.activity.player.view

import android.view.View
import velrato.android.ui.activity.presentation.screen.activity.editor.presenter.ActivityEditorPresenter

class PlayerNoteClickListener(private val fragment: ActivityPlayerPageFragment, private val caseIndex: Int) : View.OnClickListener {

    override fun onClick(v: View) {
        when (caseIndex) {
            0 -> {
                fragment.presenter.showInputField(ActivityEditorPresenter.InputFieldType.PERSONAL_NOTE)
            }
            1 -> {
                fragment.presenter.showInputField(ActivityEditorPresenter.InputFieldType.WORKOUT_NOTE)
            }
            else -> {
                fragment.presenter.showInputField(ActivityEditorPresenter.InputFieldType.PERSONAL_NOTE)
            }
        }
    }
}
