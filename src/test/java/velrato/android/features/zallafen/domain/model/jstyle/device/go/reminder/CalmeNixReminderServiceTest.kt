package velrato.android.features.zallafen.domain.model.jstyle.device.go.reminder

import android.Manifest
import android.app.Application
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothGattService
import android.bluetooth.BluetoothManager
import android.content.Context
import android.content.Intent
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertArrayEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import velrato.android.common.VelratoAppBase
import velrato.android.features.zallafen.domain.model.jstyle.common.protocol.JStyleProtocol
import velrato.android.features.zallafen.domain.model.jstyle.common.request.write.HideMessageReminderPacket
import velrato.android.features.zallafen.domain.model.jstyle.common.request.write.MessageReminderType
import velrato.android.features.zallafen.domain.model.jstyle.common.request.write.ShowMessageReminderPacket

/** J7: a message forwarded to the paired band reaches it in its packets; stopping hides it. */
@RunWith(RobolectricTestRunner::class)
class CalmeNixReminderServiceTest {

    private val address = "AA:BB:CC:DD:EE:01"
    private val app = ApplicationProvider.getApplicationContext<Application>()

    /** The band stand-in: the code connects to it, finds its service and switches its notifications on. */
    private fun connectBand(intent: Intent): Pair<BluetoothGatt, BluetoothGattCharacteristic> {
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT)
        VelratoAppBase.prefs.putString("device.neo_health_go.mac_address", address)
        Robolectric.buildService(CalmeNixReminderService::class.java, intent).create().get().onHandleIntent(intent)
        val device = (app.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager).adapter.getRemoteDevice(address)
        val gatt = shadowOf(device).bluetoothGatts.single()
        val service = BluetoothGattService(JStyleProtocol.SERVICE_UUID, BluetoothGattService.SERVICE_TYPE_PRIMARY)
        val write = BluetoothGattCharacteristic(JStyleProtocol.WRITE_CHARACTERISTIC_UUID, BluetoothGattCharacteristic.PROPERTY_WRITE, 0)
        val notify = BluetoothGattCharacteristic(JStyleProtocol.NOTIFY_CHARACTERISTIC_UUID, BluetoothGattCharacteristic.PROPERTY_NOTIFY, 0)
        val descriptor = BluetoothGattDescriptor(JStyleProtocol.DESCRIPTOR_UUID, 0)
        notify.addDescriptor(descriptor)
        service.addCharacteristic(write)
        service.addCharacteristic(notify)
        shadowOf(gatt).addDiscoverableService(service)
        shadowOf(gatt).notifyConnection(address)
        shadowOf(gatt).gattCallback.onDescriptorWrite(gatt, descriptor, BluetoothGatt.GATT_SUCCESS)
        return gatt to notify
    }

    @Test
    fun aForwardedMessageReachesTheBandInTwoParts() {
        val message = "See you at the gym at 9"
        val (gatt, notify) = connectBand(Intent(app, CalmeNixReminderService::class.java).setAction("action_start_forwarding")
            .putExtra("extra_type", MessageReminderType.SMS).putExtra("extra_message", message))

        assertArrayEquals(ShowMessageReminderPacket(MessageReminderType.SMS, ShowMessageReminderPacket.Ordinal.FIRST, "See you at t", 23).data,
            shadowOf(gatt).latestWrittenBytes)

        // The band acknowledges the first part.
        notify.value = byteArrayOf(ShowMessageReminderPacket.COMMAND_ID.toByte(), 0)
        shadowOf(gatt).gattCallback.onCharacteristicChanged(gatt, notify)
        assertArrayEquals(ShowMessageReminderPacket(MessageReminderType.SMS, ShowMessageReminderPacket.Ordinal.SECOND, "he gym at 9", 23).data,
            shadowOf(gatt).latestWrittenBytes)
    }

    @Test
    fun stoppingTheForwardingHidesTheMessageOnTheBand() {
        val (gatt, _) = connectBand(Intent(app, CalmeNixReminderService::class.java).setAction("action_stop_forwarding"))

        assertArrayEquals(HideMessageReminderPacket().data, shadowOf(gatt).latestWrittenBytes)
    }
}
