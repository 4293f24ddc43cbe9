/*
 * Creates and binds the device rows of the connection overview, tinting active buttons with the
 * accent color. Binding sets the enable switch, shows or hides the left and right buttons
 * according to the item's flags, and routes every click to the listener. The listener must be
 * assigned before any row is bound, because each click handler reads it when it fires.
 */
package velrato.android.virtuagym.presentation.screen.connectionoverview.base.view

import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import velrato.android.common.domain.branding.AccentColor
import velrato.android.common.extensions.setGone
import velrato.android.common.extensions.inflate
import velrato.android.common.extensions.postToParent
import velrato.android.common.extensions.setVisible
import velrato.android.common.presentation.adapter.ListItem
import velrato.android.common.presentation.adapter.ViewTypeDelegateAdapter
import velrato.android.virtuagym.presentation.screen.connectionoverview.base.model.ConnectionListItem
import velrato.android.virtuagym.pro.lasalle45.R
import kotlinx.android.synthetic.main.view_holder_connections_item.view.*

import javax.inject.Inject

class ConnectionDeviceItemDelegateAdapter @Inject constructor() : ViewTypeDelegateAdapter {

    @Inject
    lateinit var accentColor: AccentColor
    lateinit var listener: Listener

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val view = parent.inflate(R.layout.view_holder_connections_item)
        return ViewHolder(view)
    }

    /**
     * Both casts throw ClassCastException for any other holder or item type, so this delegate must
     * only receive ConnectionListItem rows created by its own onCreateViewHolder.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, item: ListItem) = (holder as ViewHolder).bind(item as ConnectionListItem)

    interface Listener {
        fun onDisableClicked(item: ConnectionListItem)
        fun onInfoClicked(item: ConnectionListItem)
        fun onEnabledChanged(item: ConnectionListItem, isEnabled: Boolean)
        fun onItemClicked(item: ConnectionListItem)
    }

    /**
     * Declared inner so it can read the adapter's listener and accentColor.
     */
    inner class ViewHolder(view: View) : ConnectionListItemViewHolder(view) {
        override fun bind(item: ConnectionListItem) {
            super.bind(item)

            itemView.connection_switch.postToParent()
            // Clearing the listener before setting isChecked stops a recycled row from reporting
            // the new checked state through the previous binding's handler as if the user had
            // toggled it.
            itemView.connection_switch.setOnCheckedChangeListener(null)
            itemView.connection_switch.isChecked = this.item.isEnabled()
            // The lambda reads this.item when it fires, so it always reports the item from the
            // latest bind.
            itemView.connection_switch.setOnCheckedChangeListener { _, isChecked ->
                listener.onEnabledChanged(this.item, isChecked)
            }

            // The left button is the info action for the row.
            if (this.item.hasLeftButton()) {
                itemView.connection_left_button.setVisible()
                itemView.connection_left_button.setTextColor(accentColor.getColor())
                itemView.connection_left_button.setText(this.item.leftButtonTextResId)
                itemView.connection_left_button.setOnClickListener { listener.onInfoClicked(this.item) }
            } else {
                itemView.connection_left_button.setGone()
            }

            if (this.item.hasRightButton()) {
                itemView.connection_right_button.setVisible()
                itemView.connection_right_button.setText(this.item.rightButtonTextResId)

                // A clickable item makes both the whole card and the right button respond; a
                // non-clickable one shows the right button greyed out and disabled.
                if (this.item.isRightButtonClickable()) {
                    itemView.connection_card.setOnClickListener { listener.onItemClicked(this.item) }
                    itemView.connection_right_button.setOnClickListener { listener.onDisableClicked(this.item) }
                    itemView.connection_right_button.isEnabled = true
                    itemView.connection_right_button.setTextColor(accentColor.getColor())
                    itemView.connection_right_button.setVisible()
                } else {
                    // Handlers are cleared explicitly because a recycled view may still carry them
                    // from a clickable item bound earlier.
                    itemView.connection_card.setOnClickListener(null)
                    itemView.connection_right_button.setOnClickListener(null)
                    itemView.connection_right_button.isEnabled = false
                    val color = ContextCompat.getColor(itemView.context, R.color.button_text_disabled)
                    itemView.connection_right_button.setTextColor(color)
                    itemView.connection_right_button.setVisible()
                }
            } else {
                // Without a right button the card is not clickable either.
                itemView.connection_card.setOnClickListener(null)
                itemView.connection_right_button.setGone()
            }
        }
    }
}
