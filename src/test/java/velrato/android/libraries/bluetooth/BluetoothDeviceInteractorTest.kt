/*
 * Creates the interactor on a plain Application. The listener appends one string per callback to
 * events, so each test can compare both order and count. The tests cover three cases: an invalid
 * address, a disconnect with no connection, and how Packet reads its command id.
 */
package velrato.android.libraries.bluetooth

import android.app.Application
import android.bluetooth.BluetoothGattCharacteristic
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import velrato.android.libraries.bluetooth.model.BLEDevice
import velrato.android.libraries.bluetooth.model.Packet
import java.util.UUID

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BluetoothDeviceInteractorTest {

    private val interactor = BluetoothDeviceInteractor(ApplicationProvider.getApplicationContext())
    /**
     * A new list per test instance, so events from one test never reach another.
     */
    private val events = mutableListOf<String>()

    private val listener = object : BluetoothDeviceInteractor.Listener {
        override fun onConnecting() { events += "connecting" }
        override fun onReady() { events += "ready" }
        override fun onDeviceNotFound() { events += "not found" }
        override fun onConnectionLost() { events += "lost" }
        override fun onCharacteristicChanged(characteristic: BluetoothGattCharacteristic) { events += "changed" }
    }

    @Test
    fun invalidAddressIsReportedAsDeviceNotFoundAndNothingIsSent() {
        val uuid = UUID.randomUUID()
        // The same random UUID fills all four UUID slots, because the address is rejected before
        // they matter.
        interactor.connect(BLEDevice("not-a-mac", uuid, uuid, uuid, uuid), listener)

        // Only "not found" appears; no "connecting" comes before it.
        assertEquals(listOf("not found"), events)
        // With no connection, sendPacket returns false.
        assertFalse(interactor.sendPacket(byteArrayOf(1)))
    }

    @Test
    fun disconnectWithoutConnectionAnswersAtOnce() {
        interactor.disconnect(object : BluetoothDeviceInteractor.DisconnectListener {
            override fun onDisconnected() { events += "disconnected" }
        })

        // Checked right after the call with no waiting, so onDisconnected must run before
        // disconnect returns.
        assertEquals(listOf("disconnected"), events)
    }

    @Test
    fun packetCommandIdIsItsFirstByteUnsigned() {
        assertEquals(0x4D, Packet(byteArrayOf(0x4D, 0)).getCommandId())
        // 0xF1 as a byte is -15; read unsigned it is 241, which is 0xF1. A one-byte packet is
        // enough.
        assertEquals(0xF1, Packet(byteArrayOf(0xF1.toByte())).getCommandId())
    }
}
