/*
 * Adapts a GoogleFit domain object into a connection-overview row of type GOOGLE_FIT. The icon,
 * name, subtitle and button-text resources are fixed per instance. The enabled state and last-sync
 * time are read from googleFit each time they are accessed. Only the left button exists; the right
 * one is neither shown nor clickable.
 */
package velrato.android.virtuagym.presentation.screen.connectionoverview.googlefit.model

import velrato.android.common.data.unit.Timestamp
import velrato.android.virtuagym.domain.model.connection.googlefit.GoogleFit
import velrato.android.virtuagym.presentation.screen.connectionoverview.base.model.ConnectionListItem
import velrato.android.virtuagym.presentation.screen.connectionoverview.base.view.ConnectionOverviewAdapter
import velrato.android.virtuagym.pro.lasalle45.R

class GoogleFitConnectionListItem(val googleFit: GoogleFit) : ConnectionListItem {

    val iconRes = R.drawable.ic_google_fit
    val nameRes = R.string.google_fit_name
    val subtitleRes = R.string.google_fit_subtitle
    val isActionable = true
    val enableRes = R.string.enable_with_google_sign_in

    override val viewType: Int get() {
        return ConnectionOverviewAdapter.ListItemType.GOOGLE_FIT
    }

    override fun hasLeftButton(): Boolean {
        // isActionable is always true, so the enable button with enableRes text is always shown.
        return isActionable
    }

    override fun isRightButtonClickable(): Boolean {
        return false // Should not be clickable
    }

    override fun hasRightButton(): Boolean {
        return false
    }

    /**
     * The icon drawable resource is returned here as the detail value.
     */
    override val detailTextResId: Int get() {
        return iconRes
    }

    override val subtitleResId: Int get() {
        return subtitleRes
    }

    override val itemId: Int get() {
        return nameRes
    }

    override val timestamp: Timestamp get() {
        return googleFit.getLastSyncedAt()
    }

    override fun isEnabled(): Boolean {
        return googleFit.isConnectionEnabled()
    }

    override val leftButtonTextResId: Int get() {
        return enableRes
    }

    override val rightButtonTextResId: Int get() {
        // Zero means no text; since hasRightButton returns false, this value has no button to
        // label.
        return 0
    }

    class TipDetails(val title: Int, val description: Int, val isEnabled: Boolean)

}
