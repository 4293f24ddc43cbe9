/*
 * Builds command 0x37 with one payload byte, the format's value: 0 for 24-hour, 1 for 12-hour.
 */
package velrato.android.features.zallafen.domain.model.jstyle.common.request.write

import velrato.android.features.zallafen.domain.model.jstyle.common.protocol.JStyleProtocol

/** The band clock's 12/24-hour display. */
class SetTimeFormatPacket(timeFormat: TimeFormat) {

    enum class TimeFormat(val value: Int) { T_24_HOUR(0), T_12_HOUR(1) }

    val bytes: ByteArray = JStyleProtocol.packet(0x37, timeFormat.value)
}
