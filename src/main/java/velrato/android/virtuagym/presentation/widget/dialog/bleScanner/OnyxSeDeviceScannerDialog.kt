/*
 * Scans for Onyx SE devices over Bluetooth and lists each one found, passing the dialog's listener
 * on to the results adapter. Attaching to the window turns Bluetooth on, starts discovery through
 * the injected controller and shows a spinner. Discovery is stopped by a 20-second timer, by
 * detaching or by dismissing. Coroutines run on the main thread under a job that is cancelled on
 * detach. The lateinit controller is filled in by setupContentViews and must be set before
 * discovery starts or stops.
 */
package velrato.android.virtuagym.presentation.widget.dialog.bleScanner

import android.content.Context
import android.os.Build
import android.os.Handler
import android.widget.ListView
import android.widget.ProgressBar
import android.widget.TextView
import velrato.android.common.extensions.setGone
import velrato.android.common.extensions.setVisible
import velrato.android.common.extensions.tint
import velrato.android.common.presentation.widget.dialog.base.CancelDialog
import velrato.android.common.presentation.widget.dialog.location.RequestLocationEnabledDialog
import velrato.android.features.zallafen.domain.model.onyx.ZallaFenOnyxSeController
import velrato.android.libraries.bluetooth.BluetoothDeviceScanner
import velrato.android.libraries.bluetooth.BluetoothEnabler
import velrato.android.virtuagym.data.injection.Injector
import velrato.android.virtuagym.pro.lasalle45.R
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import javax.inject.Inject

class OnyxSeDeviceScannerDialog @Inject constructor(context: Context, val listener: BLEDeviceScannerResultsAdapter.Listener) : CancelDialog(context),
        CoroutineScope {

    @Inject lateinit var zallaFenOnyxSeController: ZallaFenOnyxSeController

    companion object

    /**
     * True from a successful Bluetooth enable until stopScanning; dismiss reads it to decide
     * whether to stop discovery.
     */
    var isScanning = false
    private var job: Job = Job()
    override val coroutineContext: CoroutineContext = Dispatchers.Main + job

    val bluetoothEnabler by lazy { BluetoothEnabler(context) }
    private val bluetoothDeviceScanner by lazy { BluetoothDeviceScanner(context) }

    /**
     * Found devices in the order they arrive; each time the list grows, a new adapter is built
     * around it.
     */
    val devices = ArrayList<DeviceItem>()

    init {
        setTitle(R.string.device_scanning_title)
    }

    override fun dismiss() {
        if (isScanning)
            stopScanning()
        // Bluetooth is turned off 3 seconds after dismissal, through a newly created Handler.
        Handler().postDelayed({
            bluetoothEnabler.disable()
        }, 3000)
        super.dismiss()
    }

    override fun setupContentViews() {
        // Injects the controller from the view component of this dialog's window, so the window
        // must exist when this runs.
        Injector.viewComponent(window!!.decorView).inject(this)
    }

    override fun getContentLayoutId(): Int {
        return R.layout.dialog_devices_scanner
    }

    override fun updateButtonColor() {
        super.updateButtonColor()
        findViewById<ProgressBar>(R.id.progress).indeterminateDrawable.tint(accentColor.currentColor())
    }

    override fun onAttachedToWindow() {
        updateDeviceList()
        // Below Android M the scan always goes ahead; from M on it needs the scanner to report
        // itself available, otherwise the user is asked to turn on location.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || bluetoothDeviceScanner.isAvailable) {
            launch {
                val bluetoothEnabled = bluetoothEnabler.enableBluetooth()
                if (bluetoothEnabled) {
                    isScanning = true
                    zallaFenOnyxSeController.findDevices(listener = object : ZallaFenOnyxSeController.Listener {
                        override fun onDeviceFound(mac: String) {
                            val deviceItem = DeviceItem(context.resources.getString(R.string.neo_health_onyx_se_name), mac)
                            // A device already in the list, as judged by contains, is skipped, so
                            // only new entries trigger a list rebuild.
                            if (!devices.contains(deviceItem)) {
                                devices.add(deviceItem)
                                updateDeviceList()
                            }
                        }
                    })
                    findViewById<ProgressBar>(R.id.progress).setVisible()
                    // After 20 seconds the scan ends and the spinner is hidden, whether or not a
                    // device was found.
                    Handler().postDelayed({
                        stopScanning()
                        findViewById<ProgressBar>(R.id.progress).setGone()
                    }, 20000)
                } else {
                    findViewById<TextView>(R.id.info_text).setText(R.string.bluetooth_connect_error)
                    findViewById<TextView>(R.id.info_text).setTextColor(context.resources.getColor(R.color.error))
                }
            }
        } else {
            RequestLocationEnabledDialog(context).show()
        }
        super.onAttachedToWindow()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Stops discovery and cancels the job, so any coroutine still running from attach is
        // cancelled too.
        stopScanning()
        job.cancel()
    }

    fun stopScanning() {
        isScanning = false
        zallaFenOnyxSeController.stopDeviceDiscovery()
    }

    private fun updateDeviceList() {
        // Sets a new adapter over the shared devices list each time, instead of notifying an
        // existing one.
        val adapter = BLEDeviceScannerResultsAdapter(context, R.layout.dialog_devices_scanner_item, devices, listener)
        findViewById<ListView>(R.id.device_scanner_list).adapter = adapter
    }
}
