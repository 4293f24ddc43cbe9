/*
 * Turns each stage of the Meraki Wi-Fi connect flow into a message on the home view, with the text
 * taken from string resources. Each callback only calls methods on the presenter's view and
 * resourceRetriever, so both must be set whenever the interactor reports.
 */
package velrato.android.virtuagym.presentation.screen.home.overview.presenter

import android.net.Network
import velrato.android.virtuagym.data.wifi.WifiConnectInteractor
import velrato.android.virtuagym.pro.lasalle45.R

/**
 * Keeps a strong reference to the presenter for as long as the interactor holds this listener.
 */
class HomePresenterConnectToMerakiWifiClosure(val presenter: HomePresenter) : WifiConnectInteractor.Listener {

    override fun onConfiguring() {
        presenter.view.showStatus(presenter.resourceRetriever.getString(R.string.wifi_connecting))
    }

    override fun onConnectionFailed() {
        presenter.view.showError(presenter.resourceRetriever.getString(R.string.wifi_connection_error))
    }

    /**
     * Enabling dismisses the Wi-Fi message shown before.
     */
    override fun onEnabling() {
        presenter.view.dismissSnackbar()
    }

    override fun onUnsupportedVersion() {
        presenter.view.showError(presenter.resourceRetriever.getString(R.string.feature_requires_android_5))
    }

    override fun onWifiDisabled() {
        presenter.view.showError(presenter.resourceRetriever.getString(R.string.wifi_please_enable))
    }

    /**
     * The suggestion message goes through its own view method rather than the status or error
     * display.
     */
    override fun onSuggestionAdded() {
        presenter.view.showSuggestionCreated(presenter.resourceRetriever.getString(R.string.wifi_suggestion_created))
    }

    override fun onConnected(network: Network?) {
        presenter.view.showError(presenter.resourceRetriever.getString(R.string.wifi_connected))
    }

}
