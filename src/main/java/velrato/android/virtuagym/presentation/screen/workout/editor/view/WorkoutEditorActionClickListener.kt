/*
 * Turns a click into one of three presenter calls on the given WorkoutEditorActivity, chosen by
 * the action code fixed at construction.
 */
package velrato.android.virtuagym.presentation.screen.workout.editor.view

import android.view.View

class WorkoutEditorActionClickListener(private val activity: WorkoutEditorActivity, private val action: Int) : View.OnClickListener {

    companion object {
        const val ADD_ACTIVITY_ACTION = 0
        const val EDIT_DAY_ACTION = 1
    }

    override fun onClick(view: View?) {
        when (action) {
            ADD_ACTIVITY_ACTION -> {
                activity.presenter.addActivity()
            }

            EDIT_DAY_ACTION -> {
                activity.presenter.editDays()
            }

            // add image action
            else -> {
                // Any code other than the two constants ends up here, including unknown values.
                activity.presenter.addImage()
            }
        }
    }
}
