package velrato.android.features.zallafen.domain.model.jstyle.common.request.write

import velrato.android.features.zallafen.domain.model.jstyle.common.protocol.JStyleProtocol

/**
 * One part of a reminder shown on the band: the type (low half of the byte) with which part (high half), the full
 * length and the part's text, up to the 12 characters that the reminder service puts in a part.
 */
class ShowMessageReminderPacket(type: MessageReminderType, ordinal: Ordinal, text: String, length: Int) {

    enum class Ordinal(val value: Int) { FIRST(0), SECOND(1) }

    val data: ByteArray = JStyleProtocol.packet(
        COMMAND_ID, type.value or (ordinal.value shl 4), length, *text.take(JStyleProtocol.PACKET_SIZE - 4).map { it.code and 0xFF }.toIntArray()
    )

    companion object {
        const val COMMAND_ID = 0x4D
    }
}
