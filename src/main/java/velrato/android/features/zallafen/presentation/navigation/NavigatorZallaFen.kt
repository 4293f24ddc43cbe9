package velrato.android.features.zallafen.presentation.navigation

import velrato.android.common.domain.model.club.ClubFeatures
import velrato.android.common.presentation.navigation.ExternalActionHandler
import javax.inject.Inject

class NavigatorZallaFen @Inject constructor() {

    @Inject lateinit var clubFeatures: ClubFeatures
    @Inject lateinit var externalActionHandler: ExternalActionHandler

    /** Opens the ZallaFen web shop page, in an app that handles the url or else the browser. */
    fun openShopUrl(url: String) {
        externalActionHandler.openUrl(url)
    }

    /** Opens a ZallaFen web page (for example the heart-rate monitors page) the same way. */
    fun openUrl(url: String) {
        externalActionHandler.openUrl(url)
    }

    /** Opens a device's detail page, identified by its web address (ZallaFenDevice.identifier()). */
    fun openDeviceDetail(identifier: String) {
        externalActionHandler.openUrl(identifier)
    }
}
