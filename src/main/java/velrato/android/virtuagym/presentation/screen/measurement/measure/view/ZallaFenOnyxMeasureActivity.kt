/*
 * Runs the measuring screen. On creation it injects its dependencies, sets up the toolbar and
 * system bars, and then registers itself as the presenter's view. Each resume asks the presenter
 * to start a measurement. Each pause closes the GATT connection, stops device discovery, disables
 * Bluetooth through both of the presenter's controllers and clears the presenter's subscriptions,
 * so every resume starts a fresh measurement cycle. When the presenter reports that the Bluetooth
 * permission is missing, the screen requests it once and afterwards shows a message dialog for as
 * long as it stays denied.
 */
package velrato.android.virtuagym.presentation.screen.measurement.measure.view

import rx.functions.Action1
import velrato.android.common.presentation.permission.PermissionResult
import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import androidx.core.content.ContextCompat
import velrato.android.activity_core.domain.sync.elralor.download.DownloadActionHandler
import velrato.android.common.presentation.base.BaseActivity
import velrato.android.common.presentation.permission.PermissionRequester
import velrato.android.common.presentation.widget.dialog.DialogFactory
import velrato.android.virtuagym.data.injection.Injector
import velrato.android.virtuagym.presentation.screen.measurement.measure.presenter.ZallaFenOnyxMeasurePresenter
import velrato.android.virtuagym.pro.lasalle45.R
import kotlinx.android.synthetic.main.activity_neo_health_onyx_measure.*
import javax.inject.Inject

class ZallaFenOnyxMeasureActivity : BaseActivity(), ZallaFenOnyxMeasurePresenter.View {

    @Inject
    lateinit var permissionRequester: PermissionRequester

    @Inject
    lateinit var dialogFactory: DialogFactory

    @Inject
    lateinit var presenter: ZallaFenOnyxMeasurePresenter

    /**
     * Set after the first request so the system prompt appears at most once per activity instance;
     * later calls go to the dialog branch instead.
     */
    private var permissionRequested = false

    override fun onBluetoothPermissionMissing() {
        val permissions: Array<String> = arrayOf(
                Manifest.permission.BLUETOOTH_CONNECT
        )
        // Below API S neither branch can match, because only the first branch sets
        // permissionRequested, so nothing happens there.
        when {
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && !permissionRequested -> {
                permissionRequester.requestPermissions(permissions, Action1<PermissionResult> { DownloadActionHandler.ONYX_MEASURE_PERMISSION_NO_OP.call(it) })
                permissionRequested = true
            }
            // This is reached only after a request has been made, and if the permission has been
            // granted by then the when does nothing.
            permissionRequested && ContextCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED -> dialogFactory.createMessageDialogFromResource(R.string.request_location).show()
        }
    }

    override fun finish() {
        super.finish()
        // This runs after super.finish() so the slide-out animation replaces the default closing
        // transition of this activity.
        overridePendingTransition(
                R.anim.push_in_from_background_right,
                R.anim.push_out_to_right)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection must run before presenter is read below, since reading a lateinit property
        // that was never set throws.
        Injector.activityComponent(this).inject(this)
        setContentView(R.layout.activity_neo_health_onyx_measure)
        toolbar.setTitle(R.string.device_measure_now)
        setSupportActionBar(toolbar)
        displayBackArrow(toolbar)
        setSystemUI(SystemUiDisplayOptions.WHITE_STATUSBAR_REGULAR_NAV)
        setNavigationBarColor(R.color.white_fifty_percent_alpha, screen_container)

        // This is assigned last, once the layout and toolbar exist, so the presenter only ever
        // sees a fully built view.
        presenter.view = this
    }

    override fun onPause() {
        super.onPause()
        presenter.zallaFenOnyxMeasureModel.zallaFenOnyxController.apply {
            gatt?.disconnect()
            gatt?.close()
            // The reference is cleared after close so the controller keeps no handle to a closed
            // connection.
            gatt = null
            bluetoothEnabler.disable()
        }
        presenter.zallaFenOnyxSeMeasureModel.zallaFenOnyxSeController.apply {
            stopDeviceDiscovery()
            bluetoothEnabler.disable()
        }
        // clear() unsubscribes the current subscriptions but leaves the composite usable, so
        // startMeasurement on the next resume can add new ones.
        presenter.compositeSubscription.clear()
    }

    override fun onResume() {
        super.onResume()
        // This runs on every resume and pairs with the teardown in onPause.
        presenter.startMeasurement()
    }

    companion object {}
}
