/*
 * Shows a numbered list of activity instructions in a RecyclerView. onCreateViewHolder inflates
 * one row layout, and onBindViewHolder fills its circled number and text from the items field,
 * which getItemCount also reads. A caller replaces items and then notifies the adapter itself.
 */
package velrato.android.virtuagym.presentation.screen.activity.instructions.view

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import velrato.android.activity_core.domain.model.activityinstruction.ActivityInstruction
import velrato.android.common.extensions.createItemDiffCallback
import velrato.android.common.extensions.inflate
import velrato.android.common.presentation.widget.circle.BrandAwareCircledCharacter
import velrato.android.virtuagym.pro.lasalle45.R
import javax.inject.Inject

class ActivityInstructionAdapter @Inject constructor() :
    ListAdapter<ActivityInstruction, RecyclerView.ViewHolder>(
        createItemDiffCallback({ oldItem, newItem ->
            oldItem.description == newItem.description
        })
    ) {

    // Source for getItemCount and onBindViewHolder; assigning a new list redraws nothing until a
    // notify method is called.
    var items: List<ActivityInstruction> = ArrayList()

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only ever creates
        // ActivityInstructionItemViewHolder.
        val itemHolder = holder as ActivityInstructionItemViewHolder
        val item: ActivityInstruction = items[position]
        val itemNumber: Int = position + 1 // Items should start at 1.
        // Example: position 0 shows "1", position 4 shows "5".
        itemHolder.itemView.findViewById<BrandAwareCircledCharacter>(R.id.item_number).setCharacter(itemNumber.toString())
        itemHolder.itemView.findViewById<TextView>(R.id.item_instruction).text = item.description
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ActivityInstructionItemViewHolder {
        val itemRoot: View = parent.inflate(R.layout.activity_instruction_item, false)
        return ActivityInstructionItemViewHolder(itemRoot)
    }
}
