/*
 * Each value goes in the low half of ShowMessageReminderPacket's type byte.
 */
package velrato.android.features.zallafen.domain.model.jstyle.common.request.write

enum class MessageReminderType(val value: Int) {
    CALL(0),
    SMS(1),
    WHATSAPP(2)
}
