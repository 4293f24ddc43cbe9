package velrato.android.features.zallafen.domain.model.jstyle.common.request.write

import velrato.android.features.zallafen.domain.model.jstyle.common.protocol.JStyleProtocol

/**
 * One part of a reminder shown on the band: the type, which part, the full length and the first
 * characters of text that fit.
 */
class ShowMessageReminderPacket(type: MessageReminderType, ordinal: Ordinal, text: String, length: Int) {

    enum class Ordinal(val value: Int) { FIRST(0), SECOND(1) }

    val data: ByteArray = JStyleProtocol.packet(
        COMMAND_ID, type.value, ordinal.value, length, *text.take(JStyleProtocol.PACKET_SIZE - 5).map { it.code and 0xFF }.toIntArray()
    )

    companion object {
        const val COMMAND_ID = 0x4D
    }
}
