/*
 * Reuses the show-reminder command id, with 0xFF in the byte that otherwise holds type and part.
 */
package velrato.android.features.zallafen.domain.model.jstyle.common.request.write

import velrato.android.features.zallafen.domain.model.jstyle.common.protocol.JStyleProtocol

class HideMessageReminderPacket {
    val data: ByteArray = JStyleProtocol.packet(ShowMessageReminderPacket.COMMAND_ID, 0xFF)
}
