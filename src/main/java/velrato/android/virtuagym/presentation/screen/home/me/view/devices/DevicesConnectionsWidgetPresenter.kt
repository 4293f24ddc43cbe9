/*
 * Holds the injected navigator, connection model and user details. The widget reads them directly
 * when it decides what to show and where clicks lead, so the presenter itself makes no decisions.
 */
package velrato.android.virtuagym.presentation.screen.home.me.view.devices

import velrato.android.common.domain.UserDetails
import velrato.android.common.presentation.base.Presenter
import velrato.android.virtuagym.presentation.navigation.Navigator
import velrato.android.virtuagym.presentation.screen.connectionoverview.base.model.ConnectionListItem
import velrato.android.virtuagym.presentation.screen.connectionoverview.base.model.ConnectionOverviewModel
import javax.inject.Inject

/**
 * A presenter for the widget that shows external connections like Google Fit and ZallaFen devices.
 */
class DevicesConnectionsWidgetPresenter @Inject constructor() : Presenter() {

    @Inject
    lateinit var navigator: Navigator

    @Inject
    lateinit var model: ConnectionOverviewModel

    @Inject
    lateinit var userDetails: UserDetails

    /**
     * The widget sets this to itself in onContentReady; reading it earlier throws, since it is
     * lateinit.
     */
    lateinit var view: DevicesConnectionsWidgetPresenter.View

    /**
     * show() has no override in the widget, so it comes from the widget's base class.
     */
    interface View {
        fun setItems(connectedZallaFenDevices: List<ConnectionListItem>)
        fun updateGoogleFitCard(isEnabled: Boolean)
        fun show()
        fun hide()
        fun showDevicesFitnessPromo()
        fun showDevicesCoachPromo()
        fun showGoogleFitPromo()
        fun hidePromos()
    }
}
