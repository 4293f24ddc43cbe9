/*
 * Section header row that reports no buttons, is never enabled and has no subtitle, detail text or
 * timestamp; only its title resource and the HEADER view type carry data.
 */
package velrato.android.virtuagym.presentation.screen.connectionoverview.base.view

import velrato.android.common.data.unit.Timestamp
import velrato.android.virtuagym.presentation.screen.connectionoverview.base.model.ConnectionListItem

class ConnectionListHeaderItem(val headerTitleResId: Int) : ConnectionListItem {

    /**
     * Every header shares itemId 0, but ConnectionOverviewModel applies distinctBy only to device
     * rows, so headers are never merged with each other.
     */
    override val itemId: Int = 0

    override fun hasLeftButton(): Boolean {
        return false
    }

    override fun hasRightButton(): Boolean {
        return false
    }

    override fun isRightButtonClickable(): Boolean {
        return false
    }

    override fun isEnabled(): Boolean {
        return false
    }

    override val viewType: Int get() = ConnectionOverviewAdapter.ListItemType.HEADER

    override val subtitleResId: Int = 0

    override val leftButtonTextResId: Int = 0

    override val rightButtonTextResId: Int = 0

    override val detailTextResId: Int = 0

    override val timestamp: Timestamp? = null

}
