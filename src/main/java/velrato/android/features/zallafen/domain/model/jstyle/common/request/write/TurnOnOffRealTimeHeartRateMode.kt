package velrato.android.features.zallafen.domain.model.jstyle.common.request.write

import velrato.android.features.zallafen.domain.model.jstyle.common.protocol.JStyleProtocol

class TurnOnOffRealTimeHeartRateMode(on: Boolean) {
    val packet: ByteArray = JStyleProtocol.packet(0x2C, if (on) 1 else 0)
}
