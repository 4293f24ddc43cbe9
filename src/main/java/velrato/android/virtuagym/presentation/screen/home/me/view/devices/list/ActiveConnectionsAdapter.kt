/*
 * Binds a list of ConnectionListItem entries to rows showing an image, a name and a subtitle, and
 * passes row taps to the Listener given at construction. onCreateViewHolder inflates one layout
 * for every row, and onBindViewHolder fills it from items. The inner ViewHolder builds the
 * subtitle from the item's timestamp or, failing that, from its fixed subtitle resource.
 */
package velrato.android.virtuagym.presentation.screen.home.me.view.devices.list

import android.content.res.Resources
import android.text.format.DateUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import velrato.android.common.domain.conversion.DateFormatter
import velrato.android.common.extensions.inflate
import velrato.android.features.zallafen.domain.model.ZallaFenDevice
import velrato.android.virtuagym.presentation.screen.connectionoverview.base.model.ConnectionListItem
import velrato.android.virtuagym.presentation.screen.connectionoverview.zallafen.model.ZallaFenConnectionListItem
import velrato.android.virtuagym.pro.lasalle45.R

class ActiveConnectionsAdapter(val listener: Listener) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    interface Listener {
        fun onConnectionClicked(item: ConnectionListItem)
    }

    companion object {
        const val itemType = 0
    }

    /**
     * Assigning a new list does not notify the RecyclerView, so callers must trigger a refresh
     * themselves after setting it.
     */
    var items: List<ConnectionListItem> = listOf()

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only ever returns ViewHolder instances.
        val viewHolder = holder as ViewHolder
        val item = items[position]
        holder.itemView.findViewById<ImageView>(R.id.connection_image).setImageResource(item.detailTextResId)
        // A missing string resource leaves the name blank instead of failing the whole bind.
        try {
            holder.itemView.findViewById<TextView>(R.id.connection_name).text = holder.itemView.context.getString(item.itemId)
        } catch (e: Resources.NotFoundException) {
            holder.itemView.findViewById<TextView>(R.id.connection_name).text = null
        }
        // This also catches a missing subtitleResId in getSubtitle's fallback branch, which blanks
        // the subtitle.
        try {
            holder.itemView.findViewById<TextView>(R.id.connection_subtitle).text = viewHolder.getSubtitle(item)
        } catch (e: Resources.NotFoundException) {
            holder.itemView.findViewById<TextView>(R.id.connection_subtitle).text = null
        }

        // A new listener is created on each bind and captures this position's item, so a recycled
        // row reports the item it currently shows.
        holder.itemView.setOnClickListener(ClickActionListener(item))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = parent.inflate(R.layout.view_holder_active_connection_item)
        return ViewHolder(view)
    }

    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        fun getSubtitle(item: ConnectionListItem): String {
            val updateDate = item.timestamp
            // A null timestamp, or one whose millis is 0 or less, falls back to the item's static
            // subtitle resource instead of a relative time.
            return if (updateDate != null && updateDate.millis > 0) {
                val suffix: String
                // Only ONYX and ONYX_SE ZallaFen devices read "last measured"; every other
                // connection reads "last sync".
                val useMeassuredString = (item is ZallaFenConnectionListItem && (item.device.model == ZallaFenDevice.Model.ONYX || item.device.model == ZallaFenDevice.Model.ONYX_SE))
                suffix = if (useMeassuredString)
                    itemView.resources.getString(R.string.last_measured)
                else
                    itemView.resources.getString(R.string.last_sync)
                // The !! cannot fail here because this branch is only reached after the timestamp
                // was checked to be non-null.
                suffix + ": " + DateFormatter().getRelativeTime(item.timestamp!!, DateUtils.FORMAT_ABBREV_RELATIVE)
            } else
                itemView.context.getString(item.subtitleResId)
        }
    }

    inner class ClickActionListener constructor(private val item: ConnectionListItem) : View.OnClickListener {
        override fun onClick(v: View?) {
            listener.onConnectionClicked(item)
        }
    }
}
