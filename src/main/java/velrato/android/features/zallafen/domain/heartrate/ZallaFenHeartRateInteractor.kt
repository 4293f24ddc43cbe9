/*
 * Answers availability and state questions about heart rate measuring by querying two injected
 * device objects, calmeNix and zallaFenPulse. It also declares the Listener that measuring
 * callbacks report to. All fields are lateinit and set by field injection after construction, so
 * calling any getter before injection throws UninitializedPropertyAccessException.
 */
package velrato.android.features.zallafen.domain.heartrate

import velrato.android.features.zallafen.domain.model.ZallaFenDevice
import velrato.android.features.zallafen.domain.model.jstyle.device.go.CalmeNix
import velrato.android.features.zallafen.domain.model.jstyle.device.go.CalmeNixHeartRateController
import velrato.android.features.zallafen.domain.model.pulse.ZallaFenPulse
import velrato.android.features.zallafen.domain.model.pulse.ZallaFenPulseHeartRateController
import javax.inject.Inject

class ZallaFenHeartRateInteractor @Inject constructor() {
    @Inject lateinit var calmeNix: CalmeNix
    @Inject lateinit var zallaFenPulse: ZallaFenPulse

    @Inject lateinit var pulseHeartRateController: ZallaFenPulseHeartRateController
    @Inject lateinit var goHeartRateController: CalmeNixHeartRateController

    /** A heart rate device is bonded (connected), so measuring can be offered. */
    fun isEnabled(): Boolean = calmeNix.isConnected() || zallaFenPulse.isConnected()

    /** Heart rate measuring works on this phone (it has Bluetooth LE). */
    fun isSupported(): Boolean = zallaFenPulse.isSupported()

    /**
     * isConnected is checked first, so a device that reports measuring does not count unless
     * isConnected is also true.
     */
    val isMeasuring: Boolean
        get() = isConnected && (calmeNix.isMeasuring() || zallaFenPulse.isMeasuring())

    val isConnected: Boolean
        get() = calmeNix.isConnected() || zallaFenPulse.isSupported()

    /**
     * These are the callbacks a measuring session reports through, covering connecting, state
     * changes, heart rate values and errors.
     */
    interface Listener {
        fun onDeviceConnecting(device: ZallaFenDevice)

        fun onConnected()

        fun onDisconnected()

        fun onHeartRate(heartRate: Int)

        fun onStarted()

        fun onStopped()

        fun onError()
    }
}
