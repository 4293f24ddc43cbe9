/*
 * RecyclerView ListAdapter that diffs each newly submitted equipment list on a background thread.
 * It inflates one text row per item and writes the item's name into it.
 */
package velrato.android.ui.activity.presentation.screen.activity.detail.view

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import velrato.android.common.extensions.inflate
import velrato.android.common.presentation.image.loader.ImageLoader
import velrato.android.virtuagym.pro.lasalle45.R
import javax.inject.Inject

// The equipment an activity needs, one name a row.
class ActivityDetailEquipmentAdapter @Inject constructor() :
    ListAdapter<ActivityDetailEquipmentItem, ActivityDetailEquipmentAdapter.ViewHolder>(DIFF) {

    @Inject
    lateinit var imageLoader: ImageLoader

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(parent.inflate(R.layout.view_holder_activity_detail_equipment_item))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        /**
         * getItem reads from the list last passed to submitList.
         */
        holder.itemView.findViewById<TextView>(R.id.name).text = getItem(position).name
    }

    companion object {
        private val DIFF = object : DiffUtil.ItemCallback<ActivityDetailEquipmentItem>() {
            // Rows are matched by uniqueId, so a renamed item with the same id animates as a
            // change, not as a removal plus an insertion. Content equality is the data class
            // equals over both id and name.
            override fun areItemsTheSame(oldItem: ActivityDetailEquipmentItem, newItem: ActivityDetailEquipmentItem) = oldItem.uniqueId == newItem.uniqueId
            override fun areContentsTheSame(oldItem: ActivityDetailEquipmentItem, newItem: ActivityDetailEquipmentItem) = oldItem == newItem
        }
    }
}
