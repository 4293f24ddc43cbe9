/*
 * Builds a packet with the heart rate controller's start/stop command id, then one byte: 1 starts
 * measuring, 0 stops it.
 */
package velrato.android.features.zallafen.domain.model.jstyle.common.request.write

import velrato.android.features.zallafen.domain.model.jstyle.common.protocol.JStyleProtocol
import velrato.android.features.zallafen.domain.model.jstyle.device.go.CalmeNixHeartRateController

class StartStopHeartRateMeasuring(start: Boolean) {
    val packet: ByteArray = JStyleProtocol.packet(CalmeNixHeartRateController.START_STOP_HEART_RATE_MEASURING, if (start) 1 else 0)
}
