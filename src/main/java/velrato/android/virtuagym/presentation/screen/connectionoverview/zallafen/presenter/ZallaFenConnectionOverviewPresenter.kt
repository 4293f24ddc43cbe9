/*
 * Handles a tap on a device row, choosing the scanner dialog by the device's class and handing the
 * built dialog to the view to show. The scanner's listener bonds the tapped scan result to the
 * device through the model, closes the dialog and asks the view to refresh its rows. Cancelling
 * the dialog instead sends an event on zallaFenBus and bonds nothing. view must be assigned before
 * handleDeviceClicked reaches a scanner.
 */
package velrato.android.virtuagym.presentation.screen.connectionoverview.zallafen.presenter

import android.app.Dialog
import android.content.Context
import velrato.android.common.domain.UserDetails
import velrato.android.common.presentation.base.Presenter
import velrato.android.common.presentation.permission.PermissionRequester
import velrato.android.common.presentation.resource.ResourceRetriever
import velrato.android.features.zallafen.domain.model.ZallaFenDevice
import velrato.android.features.zallafen.domain.model.onyx.model.ZallaFenOnyxSe
import velrato.android.features.zallafen.presentation.navigation.NavigatorZallaFen
import velrato.android.virtuagym.presentation.navigation.Navigator
import velrato.android.virtuagym.presentation.screen.connectionoverview.base.presenter.ConnectionOverviewPresenter
import velrato.android.virtuagym.presentation.screen.connectionoverview.zallafen.ZallaFenBus
import velrato.android.virtuagym.presentation.screen.connectionoverview.zallafen.model.ZallaFenConnectionOverviewModel
import velrato.android.virtuagym.presentation.widget.dialog.bleScanner.BLEDeviceScannerDialog
import velrato.android.virtuagym.presentation.widget.dialog.bleScanner.BLEDeviceScannerResultsAdapter
import velrato.android.virtuagym.presentation.widget.dialog.bleScanner.DeviceItem
import velrato.android.virtuagym.presentation.widget.dialog.bleScanner.OnyxSeDeviceScannerDialog
import javax.inject.Inject

/** The device rows of the connection overview: a bonded device opens its settings, any other is scanned for and bonded. */
class ZallaFenConnectionOverviewPresenter @Inject constructor() : Presenter() {

    @Inject lateinit var model: ZallaFenConnectionOverviewModel
    @Inject lateinit var navigator: Navigator
    @Inject lateinit var navigatorZallaFen: NavigatorZallaFen
    @Inject lateinit var userDetails: UserDetails
    @Inject lateinit var permissionRequester: PermissionRequester
    @Inject lateinit var zallaFenBus: ZallaFenBus
    @Inject lateinit var resourceRetriever: ResourceRetriever
    @Inject lateinit var context: Context

    /**
     * Assigned by the screen. Every path except the connected-device one reads it.
     */
    lateinit var view: ConnectionOverviewPresenter.View

    fun handleDeviceClicked(device: ZallaFenDevice) {
        if (device.isConnected()) {
            navigator.openZallaFenDeviceSettings(device)
            return
        }
        // A lateinit local lets the listener, which is built first, refer to the dialog. Both
        // branches below assign the dialog before any result can be clicked.
        lateinit var dialog: Dialog
        val listener = object : BLEDeviceScannerResultsAdapter.Listener {
            override fun onDeviceClick(deviceItem: DeviceItem) {
                // Bond, then dismiss, then refresh, so the rows are redrawn only after the bond
                // call has returned.
                model.bond(device, deviceItem)
                dialog.dismiss()
                view.refreshItems()
            }
        }
        // Onyx SE devices get their own scanner dialog, and every other device uses the generic
        // BLE scanner.
        if (device is ZallaFenOnyxSe) {
            dialog = OnyxSeDeviceScannerDialog(context, listener)
            // A cancel only notifies the bus, so no bond is made.
            dialog.setOnCancelListener { zallaFenBus.sendEvent() }
            view.showOnyxScanner(dialog)
        } else {
            dialog = BLEDeviceScannerDialog(context, "", listener)
            dialog.setOnCancelListener { zallaFenBus.sendEvent() }
            view.showBleScanner(dialog)
        }
    }
}
