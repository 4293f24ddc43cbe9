/*
 * Creates and binds the Google Fit row: an enabled item shows a checkmark and a disconnect button,
 * a disabled one a sign-in button, and each button routes to the listener. The row can also show a
 * tip card, shown only when Google Fit is available and a stored preference flag, which defaults
 * to true, allows it. The listener is passed into each ViewHolder when it is created, so it must
 * be set before the RecyclerView creates rows, and reassigning it later does not reach existing
 * holders.
 */
package velrato.android.virtuagym.presentation.screen.connectionoverview.base.view

import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import velrato.android.common.VelratoAppBase
import velrato.android.common.extensions.setGone
import velrato.android.common.extensions.inflate
import velrato.android.common.extensions.setVisible
import velrato.android.common.presentation.adapter.ListItem
import velrato.android.common.presentation.adapter.ViewTypeDelegateAdapter
import velrato.android.virtuagym.presentation.screen.connectionoverview.base.model.ConnectionListItem
import velrato.android.virtuagym.presentation.screen.connectionoverview.googlefit.model.GoogleFitConnectionListItem
import velrato.android.virtuagym.presentation.widget.card.coach.tabtip.TipCard
import velrato.android.virtuagym.pro.lasalle45.R
import kotlinx.android.synthetic.main.view_holder_connections_google_fit_item.view.*

import javax.inject.Inject

class ConnectionGoogleFitItemDelegateAdapter @Inject constructor() : ViewTypeDelegateAdapter {

    lateinit var listener: Listener

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val view = parent.inflate(R.layout.view_holder_connections_google_fit_item)
        // allowTipCard is always true for holders made here.
        return ViewHolder(view, allowTipCard = true, listener = listener)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, item: ListItem) = (holder as ViewHolder).bind(item as ConnectionListItem)

    interface Listener {
        fun onConnectClicked()
        fun onDisconnectClicked()
        fun onTipDismissed()
    }

    class ViewHolder(
            view: View,
            private val allowTipCard: Boolean,
            val listener: Listener
    ) : ConnectionListItemViewHolder(view) {

        companion object {
            private const val DEFAULT_ID = 0
        }

        override fun bind(item: ConnectionListItem) {
            super.bind(item)
            // Each branch sets visibility for all three views, so a recycled row never keeps the
            // other state's buttons.
            if (this.item.isEnabled()) {
                itemView.connected_checkmark.setVisible()
                itemView.google_sign_in_button.setGone()
                itemView.disable_button.setVisible()
                itemView.disable_button.setOnClickListener { listener.onDisconnectClicked() }
            } else {
                itemView.connected_checkmark.setGone()
                itemView.disable_button.setGone()
                itemView.google_sign_in_button.setVisible()
                itemView.google_sign_in_button.setOnClickListener { listener.onConnectClicked() }
            }
            // Only a GoogleFitConnectionListItem yields tip details; any other item gives null,
            // which hides the card.
            val tipDetails: GoogleFitConnectionListItem.TipDetails? =
                    (this.item as? GoogleFitConnectionListItem)?.let {
                        GoogleFitConnectionListItem.TipDetails(
                                title = R.string.google_fit_tip_title,
                                description = R.string.google_fit_tip_description,
                                isEnabled = it.googleFit.isAvailable() && VelratoAppBase.prefs.getBoolean("google_fit.tip_enabled", true)
                        )
                    }
            // All three checks must pass: tips are allowed, the item is a Google Fit item, and the
            // tip is enabled.
            if (allowTipCard && null != tipDetails && tipDetails.isEnabled) {
                itemView.device_tip_card.showTip(
                        itemView.resources.getString(tipDetails.title),
                        itemView.resources.getString(tipDetails.description),
                        object : TipCard.Listener {
                            // Tapping the tip only reports onTipDismissed; this bind does not hide
                            // the card itself.
                            override fun onTipClicked() {
                                listener.onTipDismissed()
                            }
                        }
                )
                itemView.device_tip_card.setPointerOffsets(1, 1)
            } else {
                // Hidden explicitly so a recycled row that showed a tip does not keep it.
                itemView.device_tip_card.setGone()
            }
        }
    }
}
