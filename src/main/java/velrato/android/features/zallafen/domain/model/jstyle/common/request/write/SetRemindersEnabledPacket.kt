package velrato.android.features.zallafen.domain.model.jstyle.common.request.write

import velrato.android.features.zallafen.domain.model.jstyle.common.protocol.JStyleProtocol

/** Turns on the band's call and message reminders ([ShowMessageReminderPacket] shows them). */
class SetRemindersEnabledPacket {
    val bytes: ByteArray = JStyleProtocol.packet(0x4C, 1)
}
