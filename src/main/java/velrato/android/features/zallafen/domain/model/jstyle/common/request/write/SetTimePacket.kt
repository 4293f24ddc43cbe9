package velrato.android.features.zallafen.domain.model.jstyle.common.request.write

import velrato.android.features.zallafen.domain.model.jstyle.common.protocol.JStyleProtocol
import java.util.Calendar

/** Sets the band clock to the phone's current local time: year in the century, month 1-12, day, hour, minute, second. */
class SetTimePacket {
    private val now: Calendar = Calendar.getInstance()

    val bytes: ByteArray = JStyleProtocol.packet(0x01, now[Calendar.YEAR] % 100, now[Calendar.MONTH] + 1,
        now[Calendar.DAY_OF_MONTH], now[Calendar.HOUR_OF_DAY], now[Calendar.MINUTE], now[Calendar.SECOND])
}
