/*
 * Handles clicks on the detail screen's action views, with the behaviour chosen by the numeric
 * action code given at construction. Codes 0 and 3 open the personal note field and code 2 opens
 * the workout note field. Code 1 and the fallback act only once the presenter holds editable data.
 */
package velrato.android.virtuagym.presentation.screen.activity.detail.view

import android.view.View
import velrato.android.ui.activity.presentation.screen.activity.editor.presenter.ActivityEditorPresenter

class DetailActionClickListener(val activity: ActivityDetailActivity, val action: Int) : View.OnClickListener {

    override fun onClick(view: View?) {
        when(action) {
            0 -> {
                activity.presenter.showInputField(ActivityEditorPresenter.InputFieldType.PERSONAL_NOTE)
            }
            1 -> {
                if (activity.presenter.activityEditableData != null) {
                    activity.presenter.view.showDatePicker()
                }
            }
            2 -> {
                activity.presenter.showInputField(ActivityEditorPresenter.InputFieldType.WORKOUT_NOTE)
            }
            3 -> {
                activity.presenter.showInputField(ActivityEditorPresenter.InputFieldType.PERSONAL_NOTE)
            }
            else -> {
                if (activity.presenter.activityEditableData != null) {
                    // When the instructions menu is visible, the fallback opens the pro editor
                    // instead of handing the edited data back, and the early return keeps both
                    // from happening.
                    if (activity.flowConfig.instructionsMenuVisible) {
                        activity.openProEditor()
                        return
                    }

                    activity.presenter.view.returnEditedData(activity.presenter.activityEditableData)
                }
            }
        }
    }

}
