package velrato.android.virtuagym.presentation.screen.diary.detail.view

import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import velrato.android.common.extensions.setGone
import velrato.android.common.extensions.smoothScrollToBottomOfList
import velrato.android.features.heartrate.presentation.widget.heartratebox.HeartRateBoxView
import velrato.android.ui.activity.presentation.screen.activity.diary.day.view.list.ActivityDiaryDayItemChangeInfo
import velrato.android.virtuagym.presentation.widget.appbar.AppBarRatioLayout
import velrato.android.virtuagym.pro.lasalle45.R

/**
 * A Runnable helper class that is used to perform actions in post(Runnable) calls.
 * The [TrainingDetailsActivity] and the action to perform are passed in the constructor.
 */
class TrainingDetailsRunnable(val activity: TrainingDetailsActivity, val action: Int) : Runnable {


    /**
     * The action code picks the branch; 0 to 3 each do one fixed step, and every other value,
     * negative included, falls to the heart rate reset branch.
     */
    override fun run() {
        when (action) {
            // Leave action mode
            0 -> activity.exitActionMode()
            // The bluetooth device is out of range
            1 -> activity.showConfirmation(activity.getString(R.string.bluetooth_device_not_in_range))
            // Scroll the list to the bottom
            2 -> {
                val layoutManager = activity.findViewById<RecyclerView>(R.id.list).layoutManager as LinearLayoutManager
                val lastCompletelyVisiblePosition = layoutManager.findLastCompletelyVisibleItemPosition()

                // Scrolling only happens when the last fully visible position is more than two
                // rows short of the end; with 10 items, position 7 scrolls and position 8 does
                // not.
                if (lastCompletelyVisiblePosition < activity.adapter.itemCount - 2) {
                    // The app bar collapses before the scroll so the list gains height and the
                    // final rows can come fully into view.
                    activity.findViewById<AppBarRatioLayout>(R.id.appbar).setExpandedState(false, true, true)

                    val recyclerView = activity.findViewById<RecyclerView>(R.id.list) as RecyclerView
                    recyclerView.smoothScrollToBottomOfList(4f)
                }
            }
            // Refresh the selection state of every item
            3 -> {
                for (item in activity.adapter.items) {
                    // indexOf returns the first match, so if the same item appears twice, that
                    // first position is notified twice and the later one never is.
                    activity.adapter.notifyItemChanged(activity.adapter.items.indexOf(item), ActivityDiaryDayItemChangeInfo.ChangeAction.SELECTION_CHANGED)
                }
            }
            else -> {
                // The back arrow is only shown outside action mode, where the toolbar holds the
                // selection actions instead.
                if (!activity.actionModeActive) {
                    activity.displayBackArrow(activity.findViewById<Toolbar>(R.id.toolbar), true)
                }
                activity.showHeartRateInitialState()
                activity.findViewById<HeartRateBoxView>(R.id.heart_rate_box).setGone()
            }
        }
    }
}
