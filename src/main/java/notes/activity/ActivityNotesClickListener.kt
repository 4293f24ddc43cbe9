/*
 * Maps tap action codes to a note option on the presenter: codes 0 and 2 select option 2, while 1
 * and every other value, including negatives, select option 1.
 */
package notes.activity

import android.view.View
import velrato.android.ui.activity.presentation.screen.activity.notes.view.ActivityNotesActivity

class ActivityNotesClickListener(private val activityNotesActivity: ActivityNotesActivity, private val action: Int) : View.OnClickListener {

    override fun onClick(v: View) {
        when (action) {
            0 -> activityNotesActivity.presenter.selectOption(2)
            1 -> activityNotesActivity.presenter.selectOption(1)
            2 -> activityNotesActivity.presenter.selectOption(2)
            else ->  activityNotesActivity.presenter.selectOption(1)
        }
    }
}
