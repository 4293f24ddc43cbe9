/*
 * Hosts the device connection list screen. It injects its presenter, dialog factory and adapter,
 * sets up the toolbar and RecyclerView, and routes the adapter's device and Google Fit callbacks
 * to the presenter's ZallaFen and Google Fit sub-presenters. The presenter drives the screen back
 * through the View methods: it pushes rows with showItems and asks for dialogs and scanners. While
 * the screen is resumed, bus subscriptions refresh the list, and onPause clears them. Injection
 * must come before any injected field is read, and both adapter listeners must be set before the
 * adapter is attached.
 */
package velrato.android.virtuagym.presentation.screen.connectionoverview.base.view

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Handler
import androidx.recyclerview.widget.LinearLayoutManager
import app.connection.ui.ConnectionOverviewRefreshAction
import velrato.android.common.VelratoAppBase
import velrato.android.common.data.analytics.AnalyticsScreen
import velrato.android.common.domain.sync.task.fooddefinition.SwitchAction
import velrato.android.common.extensions.applyStatusInsets
import velrato.android.common.extensions.bindElevationOnScroll
import velrato.android.common.extensions.setStatusBarPadding
import velrato.android.common.presentation.adapter.ListItem
import velrato.android.common.presentation.base.BaseActivity
import velrato.android.common.presentation.widget.dialog.DialogFactory
import velrato.android.common.presentation.widget.recyclerviewdecoration.VerticalSpaceItemDecoration
import velrato.android.features.zallafen.domain.model.jstyle.device.go.CalmeNixServiceBus
import velrato.android.ui.activity.presentation.widget.activity.cardio.CardioDialogs
import velrato.android.virtuagym.data.injection.Injector
import velrato.android.virtuagym.presentation.screen.connectionoverview.base.model.ConnectionListItem
import velrato.android.virtuagym.presentation.screen.connectionoverview.base.presenter.ConnectionOverviewPresenter
import velrato.android.virtuagym.presentation.screen.connectionoverview.googlefit.presenter.GoogleFitConnectionOverviewPresenterEnableGoogleFitClosure
import velrato.android.virtuagym.presentation.screen.connectionoverview.zallafen.ZallaFenBus
import velrato.android.virtuagym.presentation.screen.connectionoverview.zallafen.model.ZallaFenConnectionListItem
import velrato.android.virtuagym.presentation.widget.dialog.bleScanner.BLEDeviceScannerDialog
import velrato.android.virtuagym.presentation.widget.dialog.bleScanner.OnyxSeDeviceScannerDialog
import velrato.android.virtuagym.pro.lasalle45.R
import app.ui.dispatch.ActionRunnable
import javax.inject.Inject
import kotlinx.android.synthetic.main.activity_connection_overview.*

class ConnectionOverviewActivity : BaseActivity(), ConnectionOverviewPresenter.View {

    @Inject lateinit var presenter: ConnectionOverviewPresenter
    @Inject lateinit var dialogFactory: DialogFactory
    @Inject lateinit var adapter: ConnectionOverviewAdapter

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_connection_overview)
        // Must run before presenter, dialogFactory or adapter is touched, because those lateinit
        // fields throw if read while unset.
        Injector.activityComponent(this).inject(this)

        setSupportActionBar(toolbar)
        supportActionBar!!.setTitle(R.string.my_devices)
        displayBackArrow(toolbar)
        toolbar.setStatusBarPadding()
        connection_list.bindElevationOnScroll(toolbar)
        setSystemUI(BaseActivity.SystemUiDisplayOptions.WHITE_STATUSBAR_LIGHT_TRANSPARENT_NAV)
        setNavigationBarColor(R.color.white_fifty_percent_alpha, screen_container)

        connection_list.layoutManager = LinearLayoutManager(this)
        val spacing = resources.getDimension(R.dimen.content_spacing).toInt()
        connection_list.addItemDecoration(VerticalSpaceItemDecoration(spacing))
        // Both listeners are assigned before the adapter is attached to the list, since the
        // adapter copies them into its delegates on attach.
        adapter.deviceItemListener = object : ConnectionDeviceItemDelegateAdapter.Listener {
            override fun onInfoClicked(item: ConnectionListItem) {
                // Every callback here acts only on ZallaFen items and silently ignores other item
                // types.
                if (item is ZallaFenConnectionListItem) {
                    presenter.zallaFenConnectionOverviewPresenter.navigatorZallaFen.openDeviceDetail(item.device.identifier())
                }
            }

            override fun onItemClicked(item: ConnectionListItem) {
                if (item is ZallaFenConnectionListItem) {
                    presenter.zallaFenConnectionOverviewPresenter.handleDeviceClicked(item.device)
                }
            }

            override fun onDisableClicked(item: ConnectionListItem) {
                if (item is ZallaFenConnectionListItem) {
                    // Disabling takes the same path as a plain item click.
                    presenter.zallaFenConnectionOverviewPresenter.handleDeviceClicked(item.device)
                }
            }

            override fun onEnabledChanged(item: ConnectionListItem, newValue: Boolean) {
                if (item is ZallaFenConnectionListItem) {
                    // If a device has neither BLE support nor a way to connect without BLE, an
                    // error dialog is shown. The list is then rebuilt from presenter state instead
                    // of keeping the user's toggle.
                    if (!item.device.isBleSupported() && !item.device.isConnectableWithoutBle()) {
                        presenter.view.showConnectionError(
                            R.string.unable_to_connect,
                            R.string.error_need_ble_support_to_connect,
                        )
                        presenter.updateItems()
                    } else {
                        val zallaFenPresenter = presenter.zallaFenConnectionOverviewPresenter
                        val device = item.device
                        if (newValue) {
                            // The permission result is handed to this SwitchAction, built for this
                            // device and the ZallaFen presenter.
                            val callback = SwitchAction(device, zallaFenPresenter)
                            var permissions = arrayOf(
                                "android.permission.ACCESS_COARSE_LOCATION",
                                "android.permission.ACCESS_FINE_LOCATION",
                            )
                            // Android 12 and up asks for the Bluetooth permissions instead
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                                permissions = arrayOf(
                                    "android.permission.BLUETOOTH_CONNECT",
                                    "android.permission.BLUETOOTH_SCAN",
                                )
                            }
                            zallaFenPresenter.permissionRequester.requestPermissions(permissions) { callback.call(it) }
                        } else {
                            // Switching off unbonds right away, with no permission request.
                            zallaFenPresenter.model.zallaFenBondInteractor.unbond(device)
                        }
                        // Enabling refreshes at once. Disabling refreshes after 200 ms through
                        // ActionRunnable, posted on a Handler tied to the current thread's Looper.
                        if (newValue) {
                            presenter.updateItems()
                        } else {
                            Handler().postDelayed(ActionRunnable(presenter), 200L)
                        }
                    }
                }
            }
        }
        adapter.googleFitItemListener = object : ConnectionGoogleFitItemDelegateAdapter.Listener {
            override fun onConnectClicked() {
                val googleFitPresenter = presenter.googleFitConnectionOverviewPresenter
                // The connect outcome is handled by the closure that holds the Google Fit
                // presenter.
                googleFitPresenter.googleFitInteractor.connect(GoogleFitConnectionOverviewPresenterEnableGoogleFitClosure(googleFitPresenter))
            }

            override fun onDisconnectClicked() {
                presenter.googleFitConnectionOverviewPresenter.googleFitInteractor.disconnect()
                presenter.updateItems()
            }

            override fun onTipDismissed() {
                presenter.googleFitConnectionOverviewPresenter.model.dismissTip()
                // The dismissal is recorded both in the model and in prefs, where
                // google_fit.tip_enabled is stored as false.
                VelratoAppBase.prefs.putBoolean("google_fit.tip_enabled", false)
            }
        }
        connection_list.adapter = adapter

        connection_list.applyStatusInsets()

        // The main presenter's view is set before updateItems, so showItems can reach this
        // activity. The sub-presenters get this view afterwards.
        presenter.view = this
        presenter.updateItems()
        presenter.googleFitConnectionOverviewPresenter.view = this
        presenter.zallaFenConnectionOverviewPresenter.view = this
    }

    override fun onPause() {
        super.onPause()
        // Subscriptions are cleared here and re-added in onResume, so bus events refresh the list
        // only while the screen is in the foreground. zallaFenPresenter subscriptions are not
        // cleared here.
        presenter.subscriptions.clear()
        presenter.googleFitConnectionOverviewPresenter.subscriptions.clear()
    }

    override fun onResume() {
        super.onResume()
        // Canceling the scanner dialog and emptying the packet queue each fire a
        // ConnectionOverviewRefreshAction, with codes 0 and 1.
        presenter.subscriptions.add(
            presenter.zallaFenBus.subscribe(
                ZallaFenBus.scannerDialogCancelledObservable,
                ConnectionOverviewRefreshAction(presenter, 0),
            )
        )
        presenter.subscriptions.add(
            presenter.goServiceBus.subscribe(
                CalmeNixServiceBus.sCalmeNixPacketQueueEmptyObservable,
                ConnectionOverviewRefreshAction(presenter, 1),
            )
        )
        // The list is also reloaded on every resume, so changes made while paused appear.
        presenter.updateItems()
        presenter.analyticsInteractor.logScreen(AnalyticsScreen.CONNECTION_OVERVIEW)
    }

    override fun finish() {
        super.finish()
        // Set right after finish so the leaving transition uses these animations.
        overridePendingTransition(R.anim.push_in_from_background_right, R.anim.push_out_to_right)
    }

    override fun showItems(items: List<ListItem>) {
        adapter.setItems(items)
    }

    override fun showConnectionError(title: Int, message: Int) {
        // Errors go through CardioDialogs, while results use a plain prompt dialog.
        CardioDialogs.showDialog(title, dialogFactory, message)
    }

    override fun showConnectionResult(title: Int, message: Int) {
        dialogFactory.createPromptDialog(title, message).show()
    }

    override fun showOnyxScanner(scanner: OnyxSeDeviceScannerDialog) = scanner.show()

    override fun showBleScanner(scanner: BLEDeviceScannerDialog) = scanner.show()

    override fun refreshItems() = presenter.updateItems()

    @Suppress("DEPRECATION")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the request and result codes are forwarded to the Google Fit interactor. The
        // returned Intent is not.
        presenter.googleFitConnectionOverviewPresenter.googleFitInteractor.onActivityResult(requestCode, resultCode)
    }

    @Suppress("UNUSED")
    public companion object
}
