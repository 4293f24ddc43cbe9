/*
 * Creates and binds the plan header row in the diary day list. Binding attaches the PlanHeaderItem
 * to the holder and puts a click listener on the root layout. It then clears the title text and
 * syncs the checkbox with the item's selected flag.
 */
package velrato.android.ui.activity.presentation.screen.activity.diary.day.view.list.planheader

import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.brightcove.player.mediacontroller.buttons.DispatchingClickListener
import velrato.android.common.extensions.inflate
import velrato.android.common.presentation.adapter.ListItem
import velrato.android.common.presentation.adapter.ViewTypeDelegateAdapter
import velrato.android.virtuagym.pro.lasalle45.R

class PlanHeaderDelegateAdapter : ViewTypeDelegateAdapter {

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val view = parent.inflate(R.layout.view_holder_activity_diary_day_item_plan_header)
        // Built with a null listener, so toggleSelection on these holders notifies nobody.
        return PlanHeaderViewHolder(view, null)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, item: ListItem) {
        val planHeaderHolder = holder as PlanHeaderViewHolder
        val planHeaderItem = item as PlanHeaderItem
        // Must run before updateCheckbox below, because updateCheckbox reads the lateinit item. A
        // mismatched holder or item type throws ClassCastException at the casts above.
        planHeaderHolder.item = planHeaderItem

        planHeaderHolder.itemView.findViewById<ConstraintLayout>(R.id.root).setOnClickListener(DispatchingClickListener(planHeaderHolder))


        planHeaderHolder.itemView.findViewById<TextView>(androidx.media.R.id.title).text = null

        planHeaderHolder.updateCheckbox()
    }
}
