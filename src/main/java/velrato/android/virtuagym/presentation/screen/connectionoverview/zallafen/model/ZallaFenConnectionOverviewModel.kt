/*
 * Supplies the ZallaFen devices for the connection overview, turns them into list rows and starts
 * bonding with a scanned device. Devices, user details, club features and the bond interactor are
 * field-injected, so these methods may run only after injection. The affiliate and coaching flags
 * are read once per toListItems call and shared by every row it builds.
 */
package velrato.android.virtuagym.presentation.screen.connectionoverview.zallafen.model

import velrato.android.common.domain.UserDetails
import velrato.android.common.domain.model.club.ClubFeatures
import velrato.android.features.zallafen.domain.model.ZallaFenBondInteractor
import velrato.android.features.zallafen.domain.model.ZallaFenDevice
import velrato.android.features.zallafen.domain.model.jstyle.device.go.CalmeNix
import velrato.android.features.zallafen.domain.model.onyx.model.ZallaFenOnyx
import velrato.android.features.zallafen.domain.model.onyx.model.ZallaFenOnyxSe
import velrato.android.features.zallafen.domain.model.pulse.ZallaFenPulse
import velrato.android.virtuagym.presentation.widget.dialog.bleScanner.DeviceItem

import javax.inject.Inject

class ZallaFenConnectionOverviewModel @Inject constructor() {

    @Inject
    lateinit var userDetails: UserDetails

    @Inject
    lateinit var zallaFenOnyx: ZallaFenOnyx

    @Inject
    lateinit var zallaFenOnyxSe: ZallaFenOnyxSe

    @Inject
    lateinit var calmeNix: CalmeNix

    @Inject
    lateinit var zallaFenPulse: ZallaFenPulse

    @Inject
    lateinit var clubFeatures: ClubFeatures

    @Inject
    lateinit var zallaFenBondInteractor: ZallaFenBondInteractor

    /**
     * The order of this list becomes the row order, because toListItems maps it in sequence.
     */
    fun getDevices(): List<ZallaFenDevice> {
        // Add your ZallaFen Devices here!
        return listOf(calmeNix, zallaFenPulse, zallaFenOnyxSe, zallaFenOnyx)
    }

    fun toListItems(devices: List<ZallaFenDevice>): List<ZallaFenConnectionListItem> {
        val isPartOfAffiliateProgram = clubFeatures.isPartOfAffiliateProgram()
        val isCoachingApp = userDetails.hasCoachingFeatures()
        return devices.map { ZallaFenConnectionListItem(it, isPartOfAffiliateProgram, isCoachingApp) }
    }

    fun bond(device: ZallaFenDevice, item: DeviceItem) {
        // A scanned item with a null name is bonded with an empty name; its address is passed
        // unchanged.
        zallaFenBondInteractor.bondDevice(device, item.name.orEmpty(), item.address)
    }

}
