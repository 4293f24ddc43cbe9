/*
 * Runs a foreground service that attaches to whichever of two heart-rate devices the interactor
 * reports as connected, turns the controller callbacks into HeartRateSessionState values and
 * publishes them on the companion sessionStateFlow. Intents drive it: the start action launches a
 * coroutine that posts the notification and runs a 15-second timed block, the activate action
 * moves a pending session into recording, and the stop action disconnects the device before
 * resetting state and stopping the service. Once recording is active, heart-rate callbacks append
 * timestamped samples and refresh the notification. Injection in onCreate has to finish before a
 * command reaches the lateinit fields.
 */
package velrato.android.features.zallafen.domain.heartrate

import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.IBinder
import velrato.android.common.injection.CommonInjector
import velrato.android.common.data.unit.Timestamp
import velrato.android.features.heartrate.domain.model.HeartRate
import velrato.android.features.heartrate.domain.model.HeartRateSessionState
import velrato.android.features.heartrate.domain.notification.HeartRateSessionNotificationManager
import velrato.android.features.zallafen.domain.model.ZallaFenDevice
import velrato.android.common.domain.devices.ExternalConnection
import velrato.android.features.zallafen.domain.model.pulse.ZallaFenPulseHeartRateControllerStopMeasuringClosure
import velrato.android.features.zallafen.injection.component.ZallaFenApplicationComponent
import velrato.android.logging.Logger
import javax.inject.Inject
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.withTimeoutOrNull

class ZallaFenHeartRateSessionService : Service() {
    @Inject
    lateinit var zallaFenHeartRateInteractor: ZallaFenHeartRateInteractor
    @Inject
    lateinit var heartRateNotificationManager: HeartRateSessionNotificationManager

    /**
     * Coroutine launched by the start command; stopSession cancels it and clears it.
     */
    private var sessionJob: Job? = null

    /**
     * Set only at the end of stopSession's cleanup; after that, any late heart-rate callback calls
     * stopSession again instead of recording.
     */
    private var sessionStopped = false

    /**
     * Attaches a listener to the controller of the connected device, then suspends until
     * onDisconnected resumes with true. If neither device is connected, no controller is started
     * and this suspends until its coroutine is cancelled.
     */
    internal suspend fun connectToHeartRateBondedDevice(): Boolean {
        // Captured by the listener and assigned only inside suspendCancellableCoroutine, so a
        // callback that arrives before then finds null and the safe call skips the resume.
        var connectionContinuation: Continuation<Boolean>? = null
        val listener: ZallaFenHeartRateInteractor.Listener = object : ZallaFenHeartRateInteractor.Listener {
            override fun onDeviceConnecting(device: ZallaFenDevice) {
                log("onConnecting")
                // Keeps the device in the state so that later logging can name it.
                sessionStateFlow.value = sessionStateFlow.value.copy(sessionState = HeartRateSessionState.SessionState.CONNECTING, device = device)
            }

            override fun onConnected() {
                // This callback reports DEVICE_NOT_FOUND and tears the session down.
                logHeartRateStateChange(sessionStateFlow.value.device, "Device not found")
                sessionStateFlow.value = sessionStateFlow.value.copy(sessionState = HeartRateSessionState.SessionState.DEVICE_NOT_FOUND)
                stopSession()
            }

            override fun onDisconnected() {
                log("onActivating")
                sessionStateFlow.value = sessionStateFlow.value.copy(sessionState = HeartRateSessionState.SessionState.ACTIVATING)
                // Resuming a continuation twice throws; the empty catch lets repeated callbacks
                // pass without crashing.
                try {
                    connectionContinuation?.resume(true)
                } catch (e: Exception) {}
            }

            override fun onHeartRate(heartRate: Int) {
                if (sessionStopped) {
                    stopSession()
                    return
                } else {
                    val sessionState = sessionStateFlow.value.sessionState
                    val isRecording = sessionState == HeartRateSessionState.SessionState.ACTIVE_RECORDING
                    val hasRecordedHeartRate = sessionStateFlow.value.recordedHeartRate.isNotEmpty()

                    // Example: a reading of 72 while ACTIVATING with an empty list gives
                    // ACTIVE_PENDING_RECORD with hrValue 72 and stores nothing. After the activate
                    // command, a reading of 75 appends HeartRate(75, now). Once the list is
                    // non-empty, readings are stored even from RECONNECTING, which moves the state
                    // back to ACTIVE_RECORDING. While recording, readings of 0 or less are dropped
                    // and hrValue keeps its old value.
                    if (!isRecording && !hasRecordedHeartRate) {
                        sessionStateFlow.value = sessionStateFlow.value.copy(sessionState = HeartRateSessionState.SessionState.ACTIVE_PENDING_RECORD, hrValue = heartRate)
                    } else if (heartRate > 0) {
                        // Builds a new list, so the previous state object is left unchanged and
                        // the flow receives a distinct value.
                        val newHeartRateList = sessionStateFlow.value.recordedHeartRate.toMutableList().apply {
                            val timestamp = Timestamp.now()
                            add(HeartRate(heartRate, timestamp))
                        }
                        sessionStateFlow.value = sessionStateFlow.value.copy(sessionState = HeartRateSessionState.SessionState.ACTIVE_RECORDING, hrValue = heartRate, recordedHeartRate = newHeartRateList)
                    }
                    // Runs for every reading, including ones that were dropped.
                    heartRateNotificationManager.updateNotification(sessionStateFlow.value)
                }

            }

            override fun onStarted() {
                // Maps this callback to ENABLING_BLUETOOTH_FAILED and ends the session.
                sessionStateFlow.value = sessionStateFlow.value.copy(sessionState = HeartRateSessionState.SessionState.ENABLING_BLUETOOTH_FAILED)
                stopSession()
            }

            override fun onStopped() {
                // Sets NO_BLUETOOTH_PERMISSION but does not stop; the session lasts until a stop
                // command or the start timeout.
                sessionStateFlow.value = sessionStateFlow.value.copy(sessionState = HeartRateSessionState.SessionState.NO_BLUETOOTH_PERMISSION)
                Logger.error("No bluetooth permissions to start tracking heart rate. Make sure this permission is checked when starting heart rate tracking.")
            }

            override fun onError() {
                logHeartRateStateChange(sessionStateFlow.value.device, "Reconnecting")
                // Does not stop the session; readings that arrive later resume recording through
                // the branches above.
                sessionStateFlow.value = sessionStateFlow.value.copy(sessionState = HeartRateSessionState.SessionState.RECONNECTING)
            }
        }

        // If both devices report connected, the pulse device is chosen; if neither does, nothing
        // is started.
        with(zallaFenHeartRateInteractor) {
            (if (zallaFenPulse.isConnected()) zallaFenPulse else if (calmeNix.isConnected()) calmeNix else null)?.let { device ->
                listener.onDeviceConnecting(device)
                when (device) {
                    zallaFenPulse -> pulseHeartRateController.run {
                        this.listener = ZallaFenHeartRateInteractorStartMeasuringPulseClosure2(listener)
                        // Reconnection stays off while connecting; the activate command turns it
                        // on.
                        this.shouldReconnect = false
                        this.start()
                    }
                    calmeNix -> goHeartRateController.run {
                        this.listener = ZallaFenHeartRateInteractorStartMeasuringGoClosure2(listener)
                        this.shouldReconnect = false
                        this.startConnecting()
                    }
                    else -> {}
                }
            }
        }

        // Suspends until the listener reports that the device is activating
        return suspendCancellableCoroutine { continuation ->
            connectionContinuation = continuation
        }
    }

    private suspend fun startSession() {
        // Posts the notification before the timed block, so the service stays in the foreground
        // for the whole attempt.
        startForeground(HeartRateSessionNotificationManager.NOTIFICATION_ID, heartRateNotificationManager.builder.build())
        heartRateNotificationManager.updateNotification(sessionStateFlow.value)
        // withTimeoutOrNull returns null after 15000 ms, and also when the block itself returns
        // null; both count as a timeout here and end the session.
        val timedOut = withTimeoutOrNull(15000L, ZallaFenHeartRateSessionServiceStartSessionTimedOutClosure(this)) == null
        if (timedOut) {
            stopSession()
        }
    }

    private fun logHeartRateStateChange(device: ExternalConnection?, state: String) {
        // Gives an empty name when no device has been recorded yet.
        val deviceName = device?.let { resources.getString(device.getNameResId()) } ?: ""
        Logger.debug("Heart rate state changed to: $state for device $deviceName")
    }

    /**
     * The service can't be bound; clients reach it only through start intents and the shared flow.
     */
    override fun onBind(intent: Intent?): IBinder? = null

    private fun log(message: String) {
        println("${this::class.java.name} : $message")
    }

    /**
     * Can be called from listener callbacks, from startSession inside sessionJob, or from
     * commands.
     */
    private fun stopSession() {
        log("stopSession")
        // Runs in its own scope, so sessionJob?.cancel() below cannot cancel this cleanup even
        // when stopSession was called from inside sessionJob.
        CoroutineScope(Dispatchers.Default).launch {
            // Disconnect and wait for the device to disconnect before the service is stopped
            if (with(zallaFenHeartRateInteractor) { zallaFenPulse.isConnected() || calmeNix.isConnected() }) suspendCoroutine { continuation ->
                val disconnectionListener = ZallaFenHeartRateInteractorStopMeasuringHeartRateBondedDeviceDisconnectListenerClosure2x1(continuation)

                // This only suspends when a device is connected; otherwise the cleanup below runs
                // straight away.
                with(zallaFenHeartRateInteractor) {
                    (if (zallaFenPulse.isConnected()) zallaFenPulse else if (calmeNix.isConnected()) calmeNix else null)?.let { device ->
                        when (device) {
                            zallaFenPulse -> pulseHeartRateController.run {
                                // The pulse path registers the continuation-based listener, stops
                                // reconnection and then disconnects; the other device takes the
                                // same listener through stopMeasuring.
                                this.disconnectListener = disconnectionListener
                                this.stopReconnecting()
                                this.bluetoothDeviceInteractor.disconnect(ZallaFenPulseHeartRateControllerStopMeasuringClosure(this))
                            }
                            calmeNix -> goHeartRateController.run {
                                this.stopMeasuring(disconnectionListener)
                            }
                            else -> {}
                        }
                    }
                }
            }

            // When a device was connected, these steps run only after the disconnect listener has
            // resumed, so the service is never stopped while a device is still connected.
            sessionJob?.cancel()
            sessionJob = null
            // Resets to a default state, so observers of the shared flow see a fresh session.
            sessionStateFlow.value = HeartRateSessionState()
            // true also removes the session notification.
            stopForeground(true)
            stopSelf()
            // Set after stopSelf, so callbacks that are still arriving take the stop branch in
            // onHeartRate.
            sessionStopped = true
        }
    }

    /**
     * Injects the lateinit fields before onStartCommand can use them.
     */
    override fun onCreate() {
        log("onCreate")
        super.onCreate()
        (CommonInjector.getComponent(ZallaFenApplicationComponent::class, this) as ZallaFenApplicationComponent).run { injectHeartRateSessionService(this@ZallaFenHeartRateSessionService) }
    }

    override fun onDestroy() {
        log("onDestroy")
        super.onDestroy()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        log("onStartCommand : ${intent?.action ?: "NO ACTION"}")
        // A null intent or a missing action becomes "", which matches no branch and does nothing.
        when(intent?.action ?: "") {
            ACTION_COMMAND_START -> {
                // Each start command launches a new coroutine on the Default dispatcher and stores
                // it here.
                sessionJob = CoroutineScope(Dispatchers.Default).launch {
                    startSession()
                }
            }
            ACTION_COMMAND_STOP -> stopSession()
            ACTION_COMMAND_ACTIVATE_RECORDING -> {
                // Activation only counts from these two states; while CONNECTING, for example, the
                // command is ignored.
                val activeStates = listOf(HeartRateSessionState.SessionState.ACTIVATING, HeartRateSessionState.SessionState.ACTIVE_PENDING_RECORD)
                if (sessionStateFlow.value.sessionState in activeStates) {
                    sessionStateFlow.value = sessionStateFlow.value.copy(sessionState = HeartRateSessionState.SessionState.ACTIVE_RECORDING)
                    with(zallaFenHeartRateInteractor) {
                        when {
                            // Turns on reconnection for the connected device only once recording
                            // has begun.
                            zallaFenPulse.isConnected() -> { pulseHeartRateController.shouldReconnect = true }
                            calmeNix.isConnected() -> { goHeartRateController.shouldReconnect = true }
                        }
                    }
                }
            }
        }
        // If the system kills the service, it is not recreated.
        return START_NOT_STICKY
    }

    override fun onTaskRemoved(rootIntent: Intent?) {
        log("onTaskRemoved")
        super.onTaskRemoved(rootIntent)
        // Removing the app's task ends the session and disconnects the device.
        stopSession()
    }

    companion object {
        const val ACTION_COMMAND_START = "action_command_start"
        const val ACTION_COMMAND_STOP = "action_command_stop"
        const val ACTION_COMMAND_ACTIVATE_RECORDING = "action_command_activate_recording"

        /**
         * A process-wide flow that outlives single service instances and can be read without
         * binding.
         */
        val sessionStateFlow: MutableStateFlow<HeartRateSessionState> = MutableStateFlow(HeartRateSessionState())

        /**
         * Delivers the activate action to onStartCommand and starts the service if it is not
         * running.
         */
        fun sendActivateRecordingCommand(context: Context) {
            Intent(context, ZallaFenHeartRateSessionService::class.java).apply {
                action = ACTION_COMMAND_ACTIVATE_RECORDING
            }.also { intent ->
                context.startService(intent)
            }
        }

        /**
         * Delivers the stop action, which runs stopSession's disconnect-then-stop sequence.
         */
        fun sendStopCommand(context: Context) {
            Intent(context, ZallaFenHeartRateSessionService::class.java).apply {
                action = ACTION_COMMAND_STOP
            }.also { intent ->
                context.startService(intent)
            }
        }
    }
}
