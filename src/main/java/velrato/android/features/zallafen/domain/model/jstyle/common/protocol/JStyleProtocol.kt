package velrato.android.features.zallafen.domain.model.jstyle.common.protocol

import java.util.UUID

/**
 * The band's GATT layout and packet frame: every packet is 16 bytes, the command id first and the
 * low byte of the sum of the first 15 bytes last.
 */
object JStyleProtocol {
    val SERVICE_UUID: UUID = UUID.fromString("0000fff0-0000-1000-8000-00805f9b34fb")
    val WRITE_CHARACTERISTIC_UUID: UUID = UUID.fromString("0000fff6-0000-1000-8000-00805f9b34fb")
    val NOTIFY_CHARACTERISTIC_UUID: UUID = UUID.fromString("0000fff7-0000-1000-8000-00805f9b34fb")
    val DESCRIPTOR_UUID: UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb")

    const val PACKET_SIZE = 16

    fun packet(commandId: Int, vararg payload: Int): ByteArray {
        val bytes = ByteArray(PACKET_SIZE)
        bytes[0] = commandId.toByte()
        payload.forEachIndexed { index, value -> bytes[index + 1] = value.toByte() }
        bytes[PACKET_SIZE - 1] = (bytes.take(PACKET_SIZE - 1).sumOf { it.toInt() and 0xFF } and 0xFF).toByte()
        return bytes
    }
}
