/*
 * Wraps one ZallaFenDevice as a DEVICE row, taking affiliate and coaching flags from the model.
 * Icon, name, subtitle and whether an info URL exists are read once, at construction. Connection
 * state and last sync are read on each access. The right settings button is hidden in coaching
 * apps and is clickable only while the device is connected.
 */
package velrato.android.virtuagym.presentation.screen.connectionoverview.zallafen.model

import velrato.android.common.VelratoAppBase
import velrato.android.common.data.unit.Timestamp
import velrato.android.common.domain.devices.ExternalConnection
import velrato.android.features.zallafen.domain.model.ZallaFenDevice
import velrato.android.virtuagym.presentation.screen.connectionoverview.base.model.ConnectionListItem
import velrato.android.virtuagym.presentation.screen.connectionoverview.base.view.ConnectionOverviewAdapter
import velrato.android.virtuagym.pro.lasalle45.R

class ZallaFenConnectionListItem(
    val device: ZallaFenDevice,
    val isPartOfAffiliateProgram: Boolean,
    val isCoachingApp: Boolean
) : ConnectionListItem {

    val iconRes = device.getIconResId()
    val nameRes = device.getNameResId()
    val subtitleRes = device.getDescriptionResId()
    val hasSyncInfo = device.getInfoUrl().isNotEmpty()

    // Right button
    val settingsTitleRes = R.string.settings_title

    override val viewType = ConnectionOverviewAdapter.ListItemType.DEVICE

    override fun hasLeftButton(): Boolean {
        // The left button appears only when the device's info URL is non-empty.
        return hasSyncInfo
    }

    override fun isRightButtonClickable(): Boolean {
        return isEnabled()
    }

    override fun hasRightButton(): Boolean {
        return !isCoachingApp
    }

    override val detailTextResId: Int get() {
        return iconRes
    }

    override val subtitleResId: Int get() {
        return subtitleRes
    }

    override val itemId: Int get() {
        return nameRes
    }

    override val timestamp: Timestamp? get() {
        // Only syncable devices report a timestamp; for other devices it is null.
        return if (device is ExternalConnection.Syncable) device.getLastSyncTimestamp() else null
    }

    override fun isEnabled(): Boolean {
        return device.isConnected()
    }

    override val rightButtonTextResId: Int get() {
        return settingsTitleRes
    }

    override val leftButtonTextResId: Int get() {
        // When purchases are restricted and the club is not an affiliate, the text is info;
        // otherwise it is buy. For example, restricted plus affiliate gives buy.
        return if (VelratoAppBase.appSettings.isPurchaseRestricted() && !isPartOfAffiliateProgram) {
            R.string.info
        } else {
            R.string.buy
        }
    }

}
