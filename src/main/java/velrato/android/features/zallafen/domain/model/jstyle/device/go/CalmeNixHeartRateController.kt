/*
 * Runs a live heart-rate session with a CalmeNix band over Bluetooth LE. startConnecting checks
 * permission and Bluetooth, then hands a BLEDevice to the interactor with BLEListener as callback.
 * The handshake runs as follows: onReady sends the mode-on command, its acknowledgement triggers
 * the start-measuring command, and the first packet carrying a heart rate marks the session ready.
 * A timed retry job in the companion reads the connecting, activating and ready flags and calls
 * startConnecting again when an attempt stalls. stopMeasuring sends the stop command and
 * disconnects once the band acknowledges it, or at once if sending fails.
 */
package velrato.android.features.zallafen.domain.model.jstyle.device.go

import android.Manifest
import android.bluetooth.BluetoothGattCharacteristic
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.content.ContextCompat
import velrato.android.common.data.rxjava.OnErrorLogException
import velrato.android.features.zallafen.domain.model.jstyle.common.protocol.JStyleProtocol
import velrato.android.features.zallafen.domain.model.jstyle.common.request.write.StartStopHeartRateMeasuring
import velrato.android.features.zallafen.domain.model.jstyle.common.request.write.TurnOnOffRealTimeHeartRateMode
import velrato.android.libraries.bluetooth.BluetoothDeviceInteractor
import velrato.android.libraries.bluetooth.BluetoothEnabler
import velrato.android.libraries.bluetooth.model.BLEDevice
import velrato.android.libraries.bluetooth.model.Packet
import velrato.android.logging.Logger
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import kotlinx.coroutines.runBlocking
import rx.Observable
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Action1
import rx.internal.util.ScalarSynchronousSingle
import rx.schedulers.Schedulers
import kotlin.math.ceil

class CalmeNixHeartRateController @Inject constructor() {

    @Inject
    lateinit var calmeNix: CalmeNix

    @Inject
    lateinit var context: Context

    private val bluetoothEnabler: BluetoothEnabler by lazy { BluetoothEnabler(context) }
    val bluetoothDeviceInteractor: BluetoothDeviceInteractor by lazy {
        BluetoothDeviceInteractor(
            context
        )
    }

    /**
     * True from the interactor's onConnecting until onDeviceNotFound or onReady; the retry job
     * tolerates this for at most 6 ticks before starting a new attempt.
     */
    private var connecting = false
    /**
     * Set in onReady just before the mode command is sent and cleared by the first heart-rate
     * packet or a lost connection; while set, a mode acknowledgement triggers the start-measuring
     * command.
     */
    private var activating = false
    /**
     * Set only when the first heart rate arrives after activation; the retry job cancels itself
     * once it sees this.
     */
    private var ready = false
    /**
     * Set when the stop command was sent successfully, so that its acknowledgement in
     * onCharacteristicChanged performs the deferred disconnect.
     */
    private var stopPending = false
    /**
     * Marks a stop requested through stopMeasuring, so connection loss and device-not-found report
     * onMeasuringStopped instead of the error callbacks; startConnecting resets it.
     */
    private var manualDisconnect = false
    /**
     * Handle of the running retry job; startReconnecting replaces it and stopReconnecting cancels
     * it.
     */
    private var subscription: Subscription? = null
    /**
     * Kept by stopMeasuring so the disconnect that waits for the stop acknowledgement can still
     * pass it on.
     */
    private var disconnectListener: BluetoothDeviceInteractor.DisconnectListener? = null

    interface Listener {
        fun onConnecting()
        fun onDeviceNotFound()
        fun onReady()
        fun onHeartRate(value: Int)
        fun onBluetoothDisabled()
        fun onPermissionMissing()
        fun onMeasuringStopped()
        fun onMeasuringActivated()
        fun onStart() {}
        fun onStop() {}
        fun onError() {}
        fun onFinish() {}
    }

    /**
     * The BLE callbacks dereference this with !!, so it must be set before a connection starts;
     * startConnecting alone tolerates null.
     */
    var listener: Listener? = null

    var shouldReconnect = false

    /**
     * The same instance is passed to connect on every attempt, including retries.
     */
    val bleListener: BLEListener = BLEListener()

    inner class BLEListener : BluetoothDeviceInteractor.Listener {

        override fun onConnecting() {
            connecting = true
            postCallback { listener!!.onConnecting() }
        }

        // After a requested stop, a missing device still counts as stopped, and the retry job is
        // started again.
        override fun onDeviceNotFound() {
            connecting = false
            if (manualDisconnect) {
                postCallback { listener!!.onMeasuringStopped() }
                startReconnecting(this@CalmeNixHeartRateController)
            } else {
                postCallback { listener!!.onDeviceNotFound() }
            }
        }

        // Starts the retry job here so that a stalled activation is retried after at most 9 ticks,
        // then sends the mode-on command that begins the handshake.
        override fun onReady() {
            connecting = false
            Logger.log("CalmeNixHeartRateController : activate measuring", null)
            Logger.log("CalmeNixHeartRateController : send turn on heart rate mode command", null)

            startReconnecting(this@CalmeNixHeartRateController)
            activating = true
            bluetoothDeviceInteractor.sendPacket(TurnOnOffRealTimeHeartRateMode(true).packet)

            postCallback { listener!!.onReady() }
        }

        // Leaves connecting untouched. Consuming manualDisconnect here means the next unexpected
        // loss is reported as onBluetoothDisabled.
        override fun onConnectionLost() {
            activating = false
            ready = false
            if (manualDisconnect) {
                manualDisconnect = false
                postCallback { listener!!.onMeasuringStopped() }
            } else {
                postCallback { listener!!.onBluetoothDisabled() }
            }
        }

        // Moves handling onto the main thread, so the listener calls below run there directly
        // without postCallback.
        override fun onCharacteristicChanged(characteristic: BluetoothGattCharacteristic) {
            ScalarSynchronousSingle.create(characteristic)
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Action1 {
                    val packet = Packet(it.value)
                    Logger.log("HeartRateController : $packet", null)

                    if (packet.getCommandId() == TURN_ON_OFF_REAL_TIME_HEART_RATE_MODE) {
                        // A zero second byte acknowledges the mode command, anything else carries a heart rate
                        if (packet.bytes[1].toInt() == 0) {
                            Logger.log("CalmeNixHeartRateController : OK : TURN_ON_OFF_REAL_TIME_HEART_RATE_MODE", null)

                            if (activating) {
                                Logger.log("CalmeNixHeartRateController : send start heart rate measuring command", null)
                                bluetoothDeviceInteractor.sendPacket(StartStopHeartRateMeasuring(true).packet)
                            }
                        } else {
                            // The first heart-rate packet during activation ends the handshake:
                            // the retry job stops, the flags switch to ready and the shared
                            // CalmeNix.measuring flag is set.
                            if (activating) {
                                Logger.log("CalmeNixHeartRateController : measuring activated", null)
                                stopReconnecting()
                                activating = false
                                ready = true
                                CalmeNix.measuring = true
                                listener!!.onMeasuringActivated()
                            }

                            // If bit 0x01 of the characteristic's properties is set, two bytes
                            // from offset 1 are read as unsigned 16-bit; otherwise only one byte
                            // is read. For example, properties 0x12 leave that bit clear, so the
                            // value is the unsigned byte at index 1.
                            val type = if (it.properties and 0x01 != 0) {
                                BluetoothGattCharacteristic.FORMAT_UINT16
                            } else {
                                BluetoothGattCharacteristic.FORMAT_UINT8
                            }

                            val value = it.getIntValue(type, 1)
                            listener!!.onHeartRate(value)
                        }
                    } else if (packet.getCommandId() == START_STOP_HEART_RATE_MEASURING) {
                        Logger.log("CalmeNixHeartRateController : OK : START_STOP_HEART_RATE_MEASURING", null)

                        if (stopPending) {
                            stopPending = false
                            bluetoothDeviceInteractor.disconnect(disconnectListener)
                        }
                    }
                }, OnErrorLogException())
        }

        // Defers the callback to the main thread through a one-value Single; anything the callback
        // throws goes to OnErrorLogException.
        private fun postCallback(callback: () -> Unit) {
            ScalarSynchronousSingle.create(0)
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    Action1 {
                        callback()
                    },
                    OnErrorLogException()
                )
        }
    }

    /**
     * Nothing inside suspends; the retry job calls it through runBlocking. Every flag is reset
     * before connecting, so each attempt starts from a clean state.
     */
    suspend fun startConnecting() {
        // Below Android 12 (API S), BLUETOOTH_CONNECT is not a runtime permission, so the check
        // passes automatically.
        val hasPermission = Build.VERSION.SDK_INT < Build.VERSION_CODES.S ||
            ContextCompat.checkSelfPermission(context, Manifest.permission.BLUETOOTH_CONNECT) ==
            PackageManager.PERMISSION_GRANTED

        val permissionState = ContextCompat.checkSelfPermission(context, Manifest.permission.BLUETOOTH_CONNECT)
        net.openid.appauth.internal.Logger.debug("bluetoothlog: BLUETOOTH_CONNECT: $permissionState")

        if (!hasPermission) {
            listener?.onPermissionMissing()
            return
        }

        // If Bluetooth cannot be enabled, no connection is attempted and only onBluetoothDisabled
        // is reported.
        if (bluetoothEnabler.enableBluetooth()) {
            connecting = false
            activating = false
            ready = false
            stopPending = false
            manualDisconnect = false

            val device = BLEDevice(
                calmeNix.getMacAddress(),
                JStyleProtocol.SERVICE_UUID,
                JStyleProtocol.WRITE_CHARACTERISTIC_UUID,
                JStyleProtocol.NOTIFY_CHARACTERISTIC_UUID,
                JStyleProtocol.DESCRIPTOR_UUID
            )
            bluetoothDeviceInteractor.connect(device, bleListener)
        } else {
            listener?.onBluetoothDisabled()
        }
    }

    /**
     * The flags are set and the retry job is stopped before the packet goes out, so a disconnect
     * that follows is reported as a stop and not retried.
     */
    fun stopMeasuring(listener: BluetoothDeviceInteractor.DisconnectListener) {
        manualDisconnect = true
        CalmeNix.measuring = false
        stopReconnecting()

        disconnectListener = listener
        // A false result from sendPacket leads to an immediate disconnect; otherwise the
        // disconnect waits for the device's acknowledgement.
        if (!bluetoothDeviceInteractor.sendPacket(StartStopHeartRateMeasuring(false).packet)) {
            bluetoothDeviceInteractor.disconnect(disconnectListener)
        } else {
            stopPending = true
        }
    }

    /**
     * Can be called repeatedly. The field is cleared only when the job was still active, so a
     * handle that is already unsubscribed stays until it is replaced.
     */
    fun stopReconnecting() {
        subscription?.let {
            if (!it.isUnsubscribed) {
                it.unsubscribe()
                subscription = null
            }
        }
    }

    companion object {
        /**
         * Compared against packet.getCommandId() to route incoming packets.
         */
        const val TURN_ON_OFF_REAL_TIME_HEART_RATE_MODE = 44
        const val START_STOP_HEART_RATE_MEASURING = 25

        // Retries the connection every few seconds, giving a running connect or activation attempt a limited number of ticks first
        private fun startReconnecting(controller: CalmeNixHeartRateController) {
            // Cancels any earlier job so that only one retry loop polls the controller.
            controller.stopReconnecting()

            val repeatTime = 5f
            // With a 5 s period, the limits are ceil(30/5) = 6 connecting ticks and ceil(45/5) = 9
            // activating ticks. The counters belong to this job, so restarting the job resets
            // them.
            val connectingMaxCount = ceil(30f / repeatTime).toInt()
            var connectingCount = 0
            val activatingMaxCount = ceil((45f / repeatTime)).toInt()
            var activatingCount = 0

            // The first tick fires after 1 s and the rest every 5 s; each tick is handled on an io
            // thread.
            controller.subscription = Observable.interval(1L, repeatTime.toLong(), TimeUnit.SECONDS, Schedulers.computation())
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(
                    object : Action1<Long> {
                        override fun call(tick: Long?) {
                            // While an attempt is still connecting, the tick is only counted. Once
                            // 6 ticks have passed, control falls through to the checks below.
                            if (controller.connecting && connectingCount < connectingMaxCount) {
                                Logger.log("HeartRateController : reconnect : already connecting : $connectingCount", null)
                                connectingCount++
                                return
                            }

                            if (controller.activating && activatingCount < activatingMaxCount) {
                                Logger.log("HeartRateController : reconnect : already activating measuring : $activatingCount", null)
                                activatingCount++
                                return
                            }

                            // The counters are reset before each new attempt, so a fresh attempt
                            // gets the full 6 and 9 ticks again.
                            if (controller.ready) {
                                Logger.log("HeartRateController : reconnect : connection ready", null)
                                controller.stopReconnecting()
                            } else {
                                Logger.log("HeartRateController : reconnect : start", null)
                                connectingCount = 0
                                activatingCount = 0
                                // Blocks the io thread until startConnecting returns.
                                runBlocking { controller.startConnecting() }
                            }
                        }
                    },
                    OnErrorLogException()
                )
        }
    }
}
