package velrato.android.features.zallafen.domain.model.pulse

import android.content.pm.PackageManager
import velrato.android.features.zallafen.domain.model.ZallaFenDevice
import velrato.android.virtuagym.pro.lasalle45.R
import javax.inject.Inject

/**
 * The heart rate armband.
 */
class ZallaFenPulse @Inject constructor() : ZallaFenDevice() {

    override val model = Model.PULSE

    override val macAddressKey = "device.neo_health_pulse.mac_address"

    override fun getNameResId(): Int = R.string.neo_health_pulse

    /** The armband needs Bluetooth LE. */
    fun isSupported(): Boolean = packageManager.hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)

    fun isMeasuring(): Boolean = measuring

    companion object {
        /** Set by [ZallaFenPulseHeartRateController] while readings come in. */
        @Volatile
        var measuring = false
    }
}
