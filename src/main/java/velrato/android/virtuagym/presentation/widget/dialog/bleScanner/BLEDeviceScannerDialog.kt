/*
 * Scans for Bluetooth LE devices while the dialog is attached and lists each new one, optionally
 * filtered by a name regex. Attaching builds the list adapter and scan callback. It then either
 * asks for location to be enabled or, in a main-thread coroutine, enables Bluetooth, starts a scan
 * and posts a delayed action for 20 seconds later. The callback appends to deviceItems and
 * rebuilds the adapter, and taps on rows go to the caller's listener. Detaching stops the scan and
 * cancels the coroutine job.
 */
package velrato.android.virtuagym.presentation.widget.dialog.bleScanner

import android.content.Context
import android.os.Build
import android.os.Handler
import android.widget.ListView
import android.widget.ProgressBar
import android.widget.TextView
import velrato.android.common.extensions.setVisible
import velrato.android.common.extensions.tint
import velrato.android.common.presentation.widget.dialog.base.CancelDialog
import velrato.android.common.presentation.widget.dialog.location.RequestLocationEnabledDialog
import velrato.android.libraries.bluetooth.BleDeviceScanCallback
import velrato.android.libraries.bluetooth.BluetoothDeviceScanner
import velrato.android.libraries.bluetooth.BluetoothEnabler
import velrato.android.virtuagym.data.injection.Injector
import velrato.android.virtuagym.pro.lasalle45.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext

class BLEDeviceScannerDialog(
        context: Context,
        private val scanFilter: String,
        private val listener: BLEDeviceScannerResultsAdapter.Listener
) : CancelDialog(context), CoroutineScope {

    private lateinit var scanCallback: BleDeviceScanCallback
    private var scanning = false
    private var job: Job = Job()

    /**
     * Coroutines launched here run on the main thread, so they may touch views, and they are
     * cancelled when job is cancelled on detach.
     */
    override val coroutineContext: CoroutineContext = Dispatchers.Main + job

    val bluetoothEnabler: BluetoothEnabler by lazy {
        BluetoothEnabler(context)
    }

    private val bluetoothDeviceScanner: BluetoothDeviceScanner by lazy {
        BluetoothDeviceScanner(context)
    }

    private val deviceItems = ArrayList<DeviceItem>()

    init {
        setTitle(R.string.device_scanning_title)
    }

    /**
     * An active scan is stopped first, and action code 0 is posted to run 3000 ms later, after the
     * dismissal itself.
     */
    override fun dismiss() {
        if (scanning) stopScanning()
        Handler().postDelayed(BLEDeviceScannerDialogAction(this, 0), WAIT_BEFORE_DISMISS)
        super.dismiss()
    }


    override fun getContentLayoutId() = R.layout.dialog_devices_scanner

    override fun setupContentViews() {
        Injector.viewComponent(window!!.decorView).inject(this)
    }

    override fun updateButtonColor() {
        super.updateButtonColor()

        val background = findViewById<ProgressBar>(R.id.progress).indeterminateDrawable

        background.tint(accentColor.getColor())
    }

    override fun onAttachedToWindow() {
        setupResultsAdapter()

        // An empty scanFilter lets every device through; otherwise the filter is a regex that must
        // match part of the name, so "HR" accepts "Polar HR 1". A device whose address is already
        // listed is ignored, so repeated advertisements add only one row.
        scanCallback = BleDeviceScanCallback { device ->
            // If there is a scan filter, match it
            if (scanFilter.isNotEmpty() && !device.name.contains(scanFilter.toRegex())) return@BleDeviceScanCallback

            // if this device is not already in the list of devices, add it
            repeat(deviceItems.size) { index ->
                val deviceItem: DeviceItem = deviceItems[index]
                if (deviceItem.address == device.address) {
                    return@BleDeviceScanCallback
                }
            }

            // Address was not yet in devices, so add it
            deviceItems.add(DeviceItem(device.name, device.address))

            // A fresh adapter over the same list is set for each new device.
            setupResultsAdapter()
        }

        when {
            // On API 23 and later with location off, only the location request dialog is shown and
            // no scan starts.
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !bluetoothDeviceScanner.isLocationEnabled() -> {
                RequestLocationEnabledDialog(context).show()
            }
            else -> {
                launch {
                    val bluetoothEnabled = bluetoothEnabler.enableBluetooth()
                    when {
                        bluetoothEnabled -> {
                            // The flag is set before starting so that dismiss knows to stop the
                            // scan, and action code 1 is posted for 20000 ms later.
                            scanning = true
                            bluetoothDeviceScanner.startScan(scanCallback)
                            findViewById<ProgressBar>(R.id.progress).setVisible()
                            Handler().postDelayed(BLEDeviceScannerDialogAction(this@BLEDeviceScannerDialog, 1), SCAN_PERIOD)
                        }
                        else -> displayError()
                    }
                }
            }
        }
        super.onAttachedToWindow()
    }

    /**
     * stopScanning reads the lateinit scanCallback, so it throws if called before
     * onAttachedToWindow has set it.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        stopScanning()
        job.cancel()
    }

    fun stopScanning() {
        scanning = false
        bluetoothDeviceScanner.stopScan(scanCallback)
    }

    private fun setupResultsAdapter() {
        val adapter = BLEDeviceScannerResultsAdapter(context, R.layout.dialog_devices_scanner_item, this.deviceItems, listener)
        (findViewById<ListView>(R.id.device_scanner_list)).adapter = adapter
    }

    private fun displayError() {
        findViewById<TextView>(R.id.info_text).setText(R.string.bluetooth_connect_error)
        findViewById<TextView>(R.id.info_text).setTextColor(context.resources.getColor(R.color.error))
    }

    companion object {
        private const val WAIT_BEFORE_DISMISS = 3000L
        private const val SCAN_PERIOD = 20000L
    }
}
