/*
 * Binds a list of devices available for swap into rows that each show a device name. The list
 * arrives through ListAdapter.submitList, LimitedDeviceItemDiffCallback decides which rows
 * changed, and taps go to the picker dialog's listener.
 */
package velrato.android.virtuagym.presentation.widget.dialog.limiteddevicelogin

import velrato.android.common.extensions.inflate
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import velrato.android.common.domain.api.access.limiteddevice.InstallAvailableForSwapJsonModel
import velrato.android.virtuagym.pro.lasalle45.R

class LimitedDeviceItemAdapter(
    private val clickListener: LimitedDeviceItemPickerDialog.OnListItemClickedListener
) : ListAdapter<InstallAvailableForSwapJsonModel, LimitedDeviceItemAdapter.ViewHolder>(
    LimitedDeviceItemDiffCallback()
) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(parent.inflate(R.layout.list_item_limited_device))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val limitedDeviceItem = getItem(position)

        with(holder) {
            itemView.findViewById<TextView>(R.id.device_name).text = limitedDeviceItem.deviceName
            // The listener is set again on every bind, so a recycled row reports the item it now
            // shows rather than the one it was first bound to.
            itemView.setOnClickListener { clickListener.onItemClicked(limitedDeviceItem) }
        }
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        companion object {
            const val viewType = 0
        }
    }
}
