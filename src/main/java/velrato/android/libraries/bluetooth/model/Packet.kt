package velrato.android.libraries.bluetooth.model

/**
 * Bytes received from or sent to a device; the first byte is the command id.
 */
class Packet(val bytes: ByteArray) {

    fun getCommandId(): Int = bytes[0].toInt() and 0xFF

    override fun toString(): String = bytes.joinToString(" ") { "%02X".format(it) }
}
