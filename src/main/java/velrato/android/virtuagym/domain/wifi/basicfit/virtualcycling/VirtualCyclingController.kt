package velrato.android.virtuagym.domain.wifi.basicfit.virtualcycling

import android.content.Context
import velrato.android.common.presentation.navigation.ExternalActionHandler
import velrato.android.common.presentation.resource.ResourceRetriever
import velrato.android.virtuagym.data.wifi.WifiConnectInteractor
import javax.inject.Inject

/** The virtual cycling set-up of the home screen; its Wi-Fi connection is stopped when home pauses. */
class VirtualCyclingController @Inject constructor() {
    @Inject lateinit var context: Context
    @Inject lateinit var resourceRetriever: ResourceRetriever
    @Inject lateinit var externalActionHandler: ExternalActionHandler
    @Inject lateinit var wifiConnectInteractor: WifiConnectInteractor
}
