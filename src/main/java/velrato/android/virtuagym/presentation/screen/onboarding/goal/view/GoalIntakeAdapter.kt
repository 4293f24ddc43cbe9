/*
 * Binds each goal item to a toggle option cell that shows the goal's name and its selected state.
 * Taps are forwarded to the Listener, and the fragment rebuilds the list in response. Items are
 * matched across list updates by goal id.
 */
package velrato.android.virtuagym.presentation.screen.onboarding.goal.view

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import velrato.android.common.extensions.createItemDiffCallback
import velrato.android.common.extensions.inflate
import velrato.android.common.presentation.widget.toggle.BrandAwareToggleOption
import velrato.android.virtuagym.presentation.screen.onboarding.goal.model.GoalIntakeItem
import velrato.android.virtuagym.pro.lasalle45.R

class GoalIntakeAdapter(val listener: Listener) : ListAdapter<GoalIntakeItem, RecyclerView.ViewHolder>(
    createItemDiffCallback(
        { oldItem: GoalIntakeItem, newItem: GoalIntakeItem -> oldItem.goal.id == newItem.goal.id }
    )
) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = parent.inflate(R.layout.view_holder_goal_intake)
        return GoalIntakeViewHolder(view, listener)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val goal = getItem(position)
        with (holder as GoalIntakeViewHolder) {
            itemView.findViewById<BrandAwareToggleOption>(R.id.option).setText(goal.goal.name)
            // The click callback captures the item bound at this position, so a tap reports the
            // goal that was shown at bind time. The callback is registered again on every bind.
            itemView.findViewById<BrandAwareToggleOption>(R.id.option).setState(goal.isSelected, true) {
                listener.onItemClick(goal)
            }
        }
    }

    // The holder keeps no view references, so the option view is looked up again on each bind.
    class GoalIntakeViewHolder(val view: View, val listener: Listener) : RecyclerView.ViewHolder(view)

    interface Listener {
        fun onItemClick(item: GoalIntakeItem)
    }
}
