/*
 * Dispatches clicks on the habits overview by action code: 0 and 1 pass 7 and -7 to moveDate, 2
 * opens habits through the navigator, and any other code resets the date to now, then reloads
 * habits and refreshes the view.
 */
package habits.overview

import android.view.View
import velrato.android.common.data.unit.Timestamp
import velrato.android.features.habits.presentation.screen.history.view.HabitsOverviewActivity

class HabitsOverviewClickListener(
    private val activity: HabitsOverviewActivity,
    private val action: Int,
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (action) {
            0 -> activity.presenter.moveDate(7)

            1 -> activity.presenter.moveDate(-7)

            2 -> activity.presenter.navigator.openHabits()

            else -> {
                activity.presenter.date = Timestamp.now()
                activity.presenter.updateHabits()
                activity.presenter.refreshView()
            }
        }
    }
}
