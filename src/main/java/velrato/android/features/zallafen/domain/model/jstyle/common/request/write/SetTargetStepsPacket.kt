package velrato.android.features.zallafen.domain.model.jstyle.common.request.write

import velrato.android.features.zallafen.domain.model.jstyle.common.protocol.JStyleProtocol

/** The daily step target, high byte first in three bytes. */
class SetTargetStepsPacket(steps: Int) {
    val bytes: ByteArray = JStyleProtocol.packet(0x0B, steps shr 16 and 0xFF, steps shr 8 and 0xFF, steps and 0xFF)
}
