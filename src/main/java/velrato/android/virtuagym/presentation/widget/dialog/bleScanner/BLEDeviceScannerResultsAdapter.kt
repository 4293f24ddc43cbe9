/*
 * Renders each DeviceItem as a row showing its name and passes a tap on the row to the Listener
 * with that item. Row views are reused through convertView, with a holder kept in the view's tag.
 */
package velrato.android.virtuagym.presentation.widget.dialog.bleScanner

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import velrato.android.virtuagym.pro.lasalle45.R

class BLEDeviceScannerResultsAdapter(
        context: Context,
        resource: Int,
        devices: List<DeviceItem>,
        listener: Listener
) : ArrayAdapter<DeviceItem>(context, resource, devices) {

    interface Listener {
        fun onDeviceClick(deviceItem: DeviceItem)
    }

    val listener: Listener = listener

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val deviceItem = this.getItem(position)

        var view = convertView
        if (view == null) {
            // Only new rows are inflated, since a recycled view already carries its holder in the
            // tag.
            view = LayoutInflater.from(parent.context).inflate(R.layout.dialog_devices_scanner_item, parent, false) as View
            view.tag = (DeviceItemViewHolder(view))
        }

        val holder = view.tag as DeviceItemViewHolder
        holder.itemView.findViewById<TextView>(R.id.device_name).text = deviceItem!!.name
        // The click listener is replaced on every bind, so a reused row reports the item it now
        // shows, not the one it first held.
        holder.itemView.setOnClickListener(View.OnClickListener { listener.onDeviceClick(deviceItem) })

        return view
    }

    inner class DeviceItemViewHolder(val itemView: View)
}
