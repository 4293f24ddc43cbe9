/*
 * Builds a packet with the controller's real-time heart rate command id, then one byte: 1 turns
 * the mode on, 0 off.
 */
package velrato.android.features.zallafen.domain.model.jstyle.common.request.write

import velrato.android.features.zallafen.domain.model.jstyle.common.protocol.JStyleProtocol
import velrato.android.features.zallafen.domain.model.jstyle.device.go.CalmeNixHeartRateController

class TurnOnOffRealTimeHeartRateMode(on: Boolean) {
    val packet: ByteArray = JStyleProtocol.packet(CalmeNixHeartRateController.TURN_ON_OFF_REAL_TIME_HEART_RATE_MODE, if (on) 1 else 0)
}
