/*
 * Snapshot of a heart-rate session for display: the connection phase, the connected device if any,
 * the latest value and the samples recorded so far. The defaults describe a fresh session with
 * nothing connected.
 */
package velrato.android.features.heartrate.domain.model

import velrato.android.common.domain.devices.ExternalConnection

data class HeartRateSessionState(
    val sessionState: SessionState = SessionState.INITIAL,
    val device: ExternalConnection? = null,
    val hrValue: Int = 0,
    val recordedHeartRate: List<HeartRate> = emptyList()
) {
    enum class SessionState {
        INITIAL,
        ENABLING_BLUETOOTH_FAILED,
        NO_BLUETOOTH_PERMISSION,
        DEVICE_NOT_FOUND,
        CONNECTING,
        ACTIVATING,
        ACTIVE_PENDING_RECORD,
        ACTIVE_RECORDING,
        RECONNECTING
    }

    /**
     * True once recording starts, even before any sample arrives, and also after recording ends
     * while recorded samples remain.
     */
    fun hasHeartRateData() = recordedHeartRate.isNotEmpty() || sessionState == SessionState.ACTIVE_RECORDING

    /** Past the start and recording (or about to): pending record, recording or reconnecting. */
    fun isRunning() = sessionState == SessionState.ACTIVE_PENDING_RECORD || sessionState == SessionState.ACTIVE_RECORDING ||
            sessionState == SessionState.RECONNECTING
}
