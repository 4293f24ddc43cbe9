package velrato.android.libraries.bluetooth.model

import java.util.UUID

/**
 * A device to connect to by MAC address, with the GATT service, the characteristics written to and
 * notified on, and the descriptor that switches notifications on.
 */
class BLEDevice(
    val address: String,
    val serviceUuid: UUID,
    val writeCharacteristicUuid: UUID?,
    val notifyCharacteristicUuid: UUID,
    val descriptorUuid: UUID
)
