/*
 * A click-handler function that asks the activity's presenter to leave the waiting list, ignoring
 * the clicked view.
 */
package velrato.android.virtuagym.presentation.screen.schedule.detail.view

import android.view.View

internal class ScheduleEventDetailActivityInitLeaveWaitingListButtonClosure(
    private val activity: ScheduleEventDetailActivity
) : (View) -> Unit {

    override fun invoke(view: View) {
        activity.presenter.leaveWaitingList()
    }
}
