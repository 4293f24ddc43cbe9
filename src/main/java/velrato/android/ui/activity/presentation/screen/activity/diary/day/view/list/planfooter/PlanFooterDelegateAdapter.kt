/*
 * Creates and binds the footer row shown below a plan in the diary day list. Creation inflates the
 * footer layout into a PlanFooterViewHolder. Binding casts the generic holder and item to the
 * footer types and wires the row's button to a click dispatcher that carries both of them.
 */
package velrato.android.ui.activity.presentation.screen.activity.diary.day.view.list.planfooter

import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.recyclerview.widget.RecyclerView
import com.brightcove.cast.controller.ItemClickDispatcher
import velrato.android.common.extensions.inflate
import velrato.android.common.presentation.adapter.ListItem
import velrato.android.common.presentation.adapter.ViewTypeDelegateAdapter
import velrato.android.virtuagym.pro.lasalle45.R

class PlanFooterDelegateAdapter : ViewTypeDelegateAdapter {

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val view = parent.inflate(R.layout.view_holder_activity_diary_day_item_plan_footer)
        return PlanFooterViewHolder(view, null)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, item: ListItem) {
        val planFooterHolder = holder as PlanFooterViewHolder
        val planFooterItem = item as PlanFooterItem

        // Set again on every bind, so a recycled holder dispatches with the item it now shows.
        planFooterHolder.itemView.findViewById<RelativeLayout>(R.id.button).setOnClickListener(ItemClickDispatcher(planFooterHolder, planFooterItem))
    }
}
