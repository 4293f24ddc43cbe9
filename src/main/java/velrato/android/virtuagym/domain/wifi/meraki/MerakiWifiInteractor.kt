package velrato.android.virtuagym.domain.wifi.meraki

import velrato.android.common.domain.UserDetails
import velrato.android.common.presentation.resource.ResourceRetriever
import velrato.android.virtuagym.data.wifi.WifiConnectInteractor
import velrato.android.virtuagym.pro.lasalle45.R
import javax.inject.Inject

/**
 * Joins the club's Meraki Wi-Fi when its deep link arrives. The network is the build's
 * (R.string.meraki_wifi_ssid / meraki_wifi_key); a build without one reports a failed connection.
 */
class MerakiWifiInteractor @Inject constructor() {
    @Inject lateinit var userDetails: UserDetails
    @Inject lateinit var resourceRetriever: ResourceRetriever
    @Inject lateinit var wifiConnectInteractor: WifiConnectInteractor

    fun connect(@Suppress("UNUSED_PARAMETER") signal: Any?, listener: WifiConnectInteractor.Listener) {
        val ssid = resourceRetriever.getString(R.string.meraki_wifi_ssid)
        if (ssid.isEmpty()) {
            listener.onConnectionFailed()
            return
        }
        wifiConnectInteractor.connect(ssid, resourceRetriever.getString(R.string.meraki_wifi_key), false, listener)
    }
}
