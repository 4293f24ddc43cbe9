package velrato.android.features.zallafen.domain.model.jstyle.common.request.read

import velrato.android.features.zallafen.domain.model.jstyle.common.protocol.JStyleProtocol
import velrato.android.features.zallafen.domain.model.jstyle.common.service.JStyleService

/** Asks the band for one day's detailed activity; dayIndex 0 is today, 1 yesterday and so on. */
class GetDetailedActivityForDayPacket(dayIndex: Int) {
    val bytes: ByteArray = JStyleProtocol.packet(JStyleService.GET_DETAILED_ACTIVITY_FOR_DAY, dayIndex)
}
