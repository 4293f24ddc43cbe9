/*
 * Leads the user from a connect button to a paired device. The button asks for fine location
 * permission, sends the user to location settings if needed, and then starts a Bluetooth LE scan.
 * scanCallback collects named devices for the list. Tapping a row stops the scan, bonds the device
 * and closes the sheet. The two settingChanged flags carry state across a trip to system settings,
 * and onResume reads them to restart scanning.
 */
package velrato.android.features.zallafen.presentation.deviceconnection

import android.Manifest
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothManager
import android.bluetooth.le.BluetoothLeScanner
import android.bluetooth.le.ScanCallback
import android.bluetooth.le.ScanResult
import android.content.Context
import android.location.LocationManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import velrato.android.common.data.analytics.FirebaseAnalyticsInteractor
import velrato.android.common.domain.UserDetails
import velrato.android.common.domain.model.club.ClubFeatures
import velrato.android.common.extensions.fadeIn
import velrato.android.common.extensions.fadeOut
import velrato.android.common.presentation.permission.PermissionRequester
import velrato.android.common.presentation.widget.dialog.DialogFactory
import velrato.android.features.zallafen.domain.model.ZallaFenBondInteractor
import velrato.android.features.zallafen.domain.model.ZallaFenDevice
import velrato.android.features.zallafen.domain.model.jstyle.device.go.CalmeNix
import velrato.android.features.zallafen.domain.model.pulse.ZallaFenPulse
import velrato.android.libraries.bluetooth.BluetoothEnabler
import velrato.android.virtuagym.data.injection.Injector
import velrato.android.virtuagym.pro.lasalle45.R
import javax.inject.Inject

/**
 * Scans for ZallaFen Bluetooth devices and bonds the one the user picks, then reports the pairing
 * to [listener].
 */
@Suppress("MissingPermission")
class DeviceConnectionBottomSheetFragment : BottomSheetDialogFragment(), DeviceConnectionListAdapter.ViewHolder.Listener {

    /**
     * onExploreClicked has an empty default, so hosts need to implement only the other two
     * callbacks.
     */
    interface Listener {
        fun onPairingClicked()
        fun onLearnMoreClicked()
        fun onExploreClicked() {}
    }

    /**
     * deviceType is the shared injected device object that the scan matched the name to, not a
     * separate instance for each device.
     */
    class DeviceListItem(val device: BluetoothDevice, val deviceType: ZallaFenDevice)

    /**
     * Each getter looks the view up again on every access, and requireView() throws when no view
     * exists.
     */
    inner class Binding {
        val initialState: View get() = requireView().findViewById(R.id.initial_state)
        val scanningState: View get() = requireView().findViewById(R.id.scanning_state)
        val loader: View get() = requireView().findViewById(R.id.loader)
        val loadingDots: TextView get() = requireView().findViewById(R.id.loading_dots)
    }

    @Inject lateinit var dialogFactory: DialogFactory
    @Inject lateinit var permissionRequester: PermissionRequester
    @Inject lateinit var calmeNix: CalmeNix
    @Inject lateinit var zallaFenPulse: ZallaFenPulse
    @Inject lateinit var analyticsInteractor: FirebaseAnalyticsInteractor
    @Inject lateinit var clubFeatures: ClubFeatures
    @Inject lateinit var userDetails: UserDetails
    @Inject lateinit var bondInteractor: ZallaFenBondInteractor

    lateinit var listener: Listener
    val binding = Binding()
    var scanningJob: Job? = null
    /**
     * This is a Lazy holder, which is why each use reads .value. It is created on first use with
     * the application context.
     */
    val bluetoothEnabler = lazy { BluetoothEnabler(requireContext().applicationContext) }
    val foundDevices: MutableList<DeviceListItem> = ArrayList()
    /**
     * Set just before the user leaves for system settings, and cleared on the next onResume.
     */
    var bluetoothSettingChanged = false
    var locationSettingChanged = false
    private val adapter = DeviceConnectionListAdapter(this)

    val scanCallback = object : ScanCallback() {
        override fun onScanResult(callbackType: Int, result: ScanResult) {
            // Results without a name are skipped, and so is an address already in the list, so
            // each device appears once. Example: a device named "GO-2" contains "go" when case is
            // ignored, so it is typed as CalmeNix. Any other name is typed as the armband.
            val name = result.device.name ?: return
            if (foundDevices.any { it.device.address == result.device.address }) return
            val type = if (name.contains("go", ignoreCase = true)) calmeNix else zallaFenPulse
            foundDevices.add(DeviceListItem(result.device, type))
            // The adapter gets a copy, so later additions to foundDevices do not change the list
            // it already holds.
            adapter.submitList(foundDevices.toList())
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_device_connection, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Injection must come before any click can reach startScanningIfPrepared, because that
        // method uses permissionRequester.
        Injector.fragmentComponent(this).inject(this)
        view.findViewById<RecyclerView>(R.id.device_list).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = this@DeviceConnectionBottomSheetFragment.adapter
        }
        view.findViewById<View>(R.id.connect_button).setOnClickListener { startScanningIfPrepared() }
        view.findViewById<View>(R.id.learn_more_button).setOnClickListener { listener.onLearnMoreClicked() }
        val explore = DeviceConnectionBottomSheetFragmentInitExploreButtonClosure(this)
        view.findViewById<View>(R.id.explore_button).setOnClickListener { explore(it) }
    }

    override fun onResume() {
        super.onResume()
        // Scans again when either closure reports true. Both flags are reset afterwards on every
        // resume.
        if (DeviceConnectionBottomSheetFragmentStartScanningIfSettingsChangedBluetoothSettingEnabledClosure2(this)() ||
            DeviceConnectionBottomSheetFragmentStartScanningIfSettingsChangedLocationSettingEnabledClosure2(this)()) {
            startScanningIfPrepared()
        }
        bluetoothSettingChanged = false
        locationSettingChanged = false
    }

    override fun onDestroyView() {
        scanningJob?.cancel()
        // bluetoothLeScanner is null while Bluetooth is off, so the scanner is used only when
        // Bluetooth is on.
        if (bluetoothEnabler.value.isEnabled()) getScanner().stopScan(scanCallback)
        super.onDestroyView()
    }

    private fun startScanningIfPrepared() {
        permissionRequester.requestPermission(Manifest.permission.ACCESS_FINE_LOCATION) { result ->
            if (!result.isGranted()) return@requestPermission
            // Scanning needs location services on. The flag lets onResume try again after the
            // settings screen closes.
            if (isLocationDisabled()) {
                locationSettingChanged = true
                startActivity(android.content.Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS))
            } else {
                lifecycleScope.launch {
                    // The closure runs with this coroutine's scope before the scan starts. The
                    // scan then starts only if Bluetooth is on by that point.
                    DeviceConnectionBottomSheetFragmentStartScanningIfPreparedClosure1x1(this@DeviceConnectionBottomSheetFragment)(this)
                    if (bluetoothEnabler.value.isEnabled()) getScanner().startScan(scanCallback)
                }
            }
        }
    }

    fun getScanner(): BluetoothLeScanner =
        (requireContext().getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager).adapter.bluetoothLeScanner

    fun isLocationDisabled(): Boolean {
        // A missing LocationManager counts as disabled. Otherwise location counts as on when
        // either the GPS provider or the network provider is enabled.
        val manager = requireContext().getSystemService(Context.LOCATION_SERVICE) as LocationManager? ?: return true
        return !manager.isProviderEnabled(LocationManager.GPS_PROVIDER) && !manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
    }

    fun fadeInWithDefault(view: View) = view.fadeIn()

    fun fadeOutWithDefault(view: View) = view.fadeOut()

    override fun onDeviceClicked(item: DeviceListItem) {
        // The scan stops before bonding. listener must be set before a row is tapped, because
        // reading an unset lateinit throws.
        scanningJob?.cancel()
        if (bluetoothEnabler.value.isEnabled()) getScanner().stopScan(scanCallback)
        bondInteractor.bondDevice(item.deviceType, item.device.name, item.device.address)
        listener.onPairingClicked()
        dismiss()
    }
}
