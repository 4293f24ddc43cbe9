package velrato.android.virtuagym.presentation.screen.diary.overview.view.list

import android.widget.TextView

import velrato.android.virtuagym.presentation.screen.diary.overview.model.DiaryHeaderItem
import velrato.android.virtuagym.pro.lasalle45.R

/**
 * animationType = 0 for animation the day of the week
 * animationType = 1 for the month number animation
 * any other animationType marks the header item as no longer expanded
 */
class DiaryDayHeaderAnimationTask(
    val viewHolder: DiaryDayHeaderDelegateAdapter.ViewHolder,
    val animationType: Int
) : Runnable {

    override fun run() {
        when (animationType) {
            // The end action chains a type 2 task, so the header item is marked as no longer
            // expanded only after the 500 ms fade-in of the day of the week finishes.
            0 -> viewHolder.itemView.findViewById<TextView>(R.id.day_of_week).animate().alpha(1f).withEndAction(
                DiaryDayHeaderAnimationTask(
                    viewHolder,
                    2
                )
            ).duration = 500
            // Unlike type 0, this fade has no end action, so the expanded flag stays as it is.
            1 -> viewHolder.itemView.findViewById<TextView>(R.id.number_of_month).animate().alpha(1f).duration = 500
            else -> {
                // The item is read when the task runs, not when it was created, so it follows
                // whatever item the holder is bound to at that moment.
                val item: DiaryHeaderItem = viewHolder.item
                item.isExpanded = false
            }
        }
    }
}
