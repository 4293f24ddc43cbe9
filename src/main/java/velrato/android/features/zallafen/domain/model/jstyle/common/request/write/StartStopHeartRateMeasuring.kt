package velrato.android.features.zallafen.domain.model.jstyle.common.request.write

import velrato.android.features.zallafen.domain.model.jstyle.common.protocol.JStyleProtocol

class StartStopHeartRateMeasuring(start: Boolean) {
    val packet: ByteArray = JStyleProtocol.packet(0x19, if (start) 1 else 0)
}
