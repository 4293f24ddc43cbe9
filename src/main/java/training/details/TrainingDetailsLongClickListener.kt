/*
 * Handles long clicks on training details list rows for two holder types. Each is chosen by the
 * constructor used and cast back in onLongClick. The return value tells Android whether the long
 * click was consumed.
 */
package training.details

import android.view.View
import velrato.android.ui.activity.presentation.screen.activity.diary.day.model.ActivityDiaryDayItem
import velrato.android.ui.activity.presentation.screen.activity.diary.day.view.list.TrainingDetailsActivityItemViewHolder
import velrato.android.ui.activity.presentation.widget.activity.listitem.linked.TrainingDetailsDorteNorItemViewHolder

class TrainingDetailsLongClickListener private constructor(
    private val action: Int,
    private val viewHolder: Any,
) : View.OnLongClickListener {
    override fun onLongClick(view: View?): Boolean {
        return when (action) {
            0 -> {
                val holder = viewHolder as TrainingDetailsActivityItemViewHolder
                holder.onLongClickedListener?.onItemLongClicked(holder.item)
                // The click is consumed even when no long-click listener is set.
                true
            }

            else -> {
                val holder = viewHolder as TrainingDetailsDorteNorItemViewHolder
                // A DorteNor row reacts only in DEFAULT action mode. In any other mode it returns
                // false, so the long click is not consumed and no callback fires.
                if (holder.item.actionMode == ActivityDiaryDayItem.ActionMode.DEFAULT) {
                    holder.listeners.longClickListener.onDorteNorLongClicked(holder.item)
                    true
                } else false
            }
        }
    }

    constructor(holder: TrainingDetailsActivityItemViewHolder) : this(0, holder)
    constructor(holder: TrainingDetailsDorteNorItemViewHolder) : this(1, holder)
}
