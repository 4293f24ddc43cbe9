package velrato.android.features.zallafen.domain.model.jstyle.common.request.read

import velrato.android.features.zallafen.domain.model.jstyle.common.protocol.JStyleProtocol

/** Asks the band for one day's detailed activity; dayIndex 0 is today, 1 yesterday and so on. */
class GetDetailedActivityForDayPacket(dayIndex: Int) {
    val bytes: ByteArray = JStyleProtocol.packet(0x43, dayIndex)
}
