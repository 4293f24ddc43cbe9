/*
 * Fills a connection row's image, name and subtitle from a ConnectionListItem, and shows a
 * relative "updated" time only when several checks all pass. Subclasses may extend bind. The bound
 * item stays readable for later use.
 */
package velrato.android.virtuagym.presentation.screen.connectionoverview.base.view

import android.text.format.DateUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import velrato.android.common.data.unit.Timestamp
import velrato.android.common.domain.conversion.DateFormatter
import velrato.android.virtuagym.presentation.screen.connectionoverview.base.model.ConnectionListItem
import velrato.android.virtuagym.pro.lasalle45.R

abstract class ConnectionListItemViewHolder(
    view: View,
) : RecyclerView.ViewHolder(view) {

    /**
     * Set only by bind. Reading it before the first bind throws
     * UninitializedPropertyAccessException.
     */
    lateinit var item: ConnectionListItem

    open fun bind(item: ConnectionListItem) {
        this.item = item
        itemView.findViewById<ImageView>(R.id.connection_image).setImageResource(this.item.detailTextResId)
        itemView.findViewById<TextView>(R.id.connection_name).setText(this.item.itemId)
        itemView.findViewById<TextView>(R.id.connection_subtitle).setText(this.item.subtitleResId)
        // Any failed check gives null: the time must be present and positive, the item enabled,
        // and has_coaching_features false.
        val updatedAt = this.item.timestamp
            ?.takeIf { it.millis > 0 }
            ?.takeIf { this.item.isEnabled() }
            ?.takeIf { itemView.resources.getBoolean(R.bool.has_coaching_features).not() }
        if (updatedAt != null) {
            // A time within one second of now is pushed back by one second. For example, if it
            // equals now, it becomes now minus 1000 ms.
            val timestamp = updatedAt.millis
                .takeIf { Math.abs(System.currentTimeMillis() - it) >= DateUtils.SECOND_IN_MILLIS }
                ?: updatedAt.millis - DateUtils.SECOND_IN_MILLIS
            itemView.findViewById<TextView>(R.id.connection_updated_at).text = itemView.context.getString(R.string.updated) + " " +
                DateFormatter().getRelativeTime(Timestamp.fromMillis(timestamp), DateUtils.FORMAT_ABBREV_RELATIVE)
        } else {
            // Cleared explicitly because recycled holders would otherwise keep a previous row's
            // text.
            itemView.findViewById<TextView>(R.id.connection_updated_at).text = ""
        }
    }
}
