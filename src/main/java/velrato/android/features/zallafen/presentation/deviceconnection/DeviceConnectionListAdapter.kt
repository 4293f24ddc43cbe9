/*
 * Shows found devices as a list of rows. Each row has an icon chosen by device type and shows the
 * device name. A click on a row goes through the holder to the listener given to the adapter.
 */
package velrato.android.features.zallafen.presentation.deviceconnection

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import velrato.android.common.extensions.createItemDiffCallback
import velrato.android.common.extensions.inflate
import velrato.android.common.extensions.setOnClickWithDefaultDelay
import kotlinx.android.synthetic.main.view_holder_connection_scanning_item.view.*
import velrato.android.virtuagym.pro.lasalle45.R

/**
 * Two list items count as the same entry when their devices have equal names. Two different
 * devices with the same name are therefore matched to each other during diffing.
 */
class DeviceConnectionListAdapter(private val listener: ViewHolder.Listener) :
    ListAdapter<DeviceConnectionBottomSheetFragment.DeviceListItem, RecyclerView.ViewHolder>(
        createItemDiffCallback({ oldItem, newItem ->
            oldItem.device.name == newItem.device.name
        })) {

    class ViewHolder(
        view: View,
        private val listener: Listener
    ) : RecyclerView.ViewHolder(view) {

        /**
         * Set on every bind. The click handler reads this field when clicked, so it always uses
         * the item most recently bound to the holder.
         */
        private lateinit var item: DeviceConnectionBottomSheetFragment.DeviceListItem

        fun bind(item: DeviceConnectionBottomSheetFragment.DeviceListItem) {
            this.item = item
            itemView.apply {
                image.setImageResource(item.deviceType.getIconResId())
                name.text = this@ViewHolder.item.device.name

                // Each bind sets a new click handler on the row, replacing the one from the row's
                // previous item.
                setOnClickWithDefaultDelay {
                    listener.onDeviceClicked(this@ViewHolder.item)
                }
            }
        }

        interface Listener {
            fun onDeviceClicked(item: DeviceConnectionBottomSheetFragment.DeviceListItem)
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder = ViewHolder(
        parent.inflate(R.layout.view_holder_connection_scanning_item),
        listener
    )

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int
    ) {
        (holder as ViewHolder).bind(getItem(position))
    }
}
