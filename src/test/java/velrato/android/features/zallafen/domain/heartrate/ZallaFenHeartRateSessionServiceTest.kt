/*
 * The first test grants BLUETOOTH_CONNECT, stores the armband address in prefs, enables the shadow
 * adapter and starts the service. Once the service has opened a GATT, the test builds a heart rate
 * service with a measurement characteristic and its descriptor, and makes it discoverable. It then
 * reports the connection and the descriptor write. After the state reaches ACTIVATING, one beat is
 * sent, recording is activated, and two more beats follow. The test checks the state, the recorded
 * values and the notification text. Both tests read the companion sessionStateFlow. The second
 * test stops a service that has no stored device.
 */
package velrato.android.features.zallafen.domain.heartrate

import android.Manifest
import android.app.Application
import android.app.Notification
import android.app.NotificationManager
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothGattService
import android.bluetooth.BluetoothManager
import android.content.Context
import android.content.Intent
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import velrato.android.common.VelratoAppBase
import velrato.android.features.heartrate.domain.model.HeartRateSessionState.SessionState
import velrato.android.features.zallafen.domain.model.pulse.ZallaFenPulseHeartRateController

/** A heart-rate session records, once activated, the values that the paired armband stand-in sends. */
@RunWith(RobolectricTestRunner::class)
class ZallaFenHeartRateSessionServiceTest {

    /**
     * Must match the address written to prefs, so that getRemoteDevice returns the device the
     * service connects to.
     */
    private val address = "AA:BB:CC:DD:EE:02"
    private val app = ApplicationProvider.getApplicationContext<Application>()

    /**
     * Polls every 10 ms for up to 10 s. The final assertTrue checks the condition once more, so a
     * timeout fails the test.
     */
    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < end) Thread.sleep(10)
        assertTrue(condition())
    }

    @Test
    fun activatedSessionRecordsTheArmbandsHeartRate() {
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT)
        VelratoAppBase.prefs.putString("device.neo_health_pulse.mac_address", address)
        val adapter = (app.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager).adapter
        shadowOf(adapter).setEnabled(true)
        fun command(action: String) = Intent(app, ZallaFenHeartRateSessionService::class.java).setAction(action)
        // Start id 1; the activate command below uses start id 2 on the same controller.
        val controller = Robolectric.buildService(ZallaFenHeartRateSessionService::class.java, command("action_command_start")).create().startCommand(0, 1)

        // The armband stand-in: a heart rate service whose measurements the code switches on.
        val device = adapter.getRemoteDevice(address)
        // The service opens its GATT asynchronously, so the test waits until the shadow device has
        // recorded one.
        waitFor { shadowOf(device).bluetoothGatts.isNotEmpty() }
        // single also asserts that exactly one GATT was opened.
        val gatt = shadowOf(device).bluetoothGatts.single()
        val service = BluetoothGattService(ZallaFenPulseHeartRateController.HEART_RATE_SERVICE_UUID, BluetoothGattService.SERVICE_TYPE_PRIMARY)
        val measurement = BluetoothGattCharacteristic(ZallaFenPulseHeartRateController.HEART_RATE_MEASUREMENT_UUID, BluetoothGattCharacteristic.PROPERTY_NOTIFY, 0)
        val descriptor = BluetoothGattDescriptor(ZallaFenPulseHeartRateController.CLIENT_CONFIGURATION_UUID, 0)
        measurement.addDescriptor(descriptor)
        service.addCharacteristic(measurement)
        shadowOf(gatt).addDiscoverableService(service)
        shadowOf(gatt).notifyConnection(address)
        // The descriptor write is acknowledged as successful before the test waits for ACTIVATING.
        shadowOf(gatt).gattCallback.onDescriptorWrite(gatt, descriptor, BluetoothGatt.GATT_SUCCESS)
        val state = ZallaFenHeartRateSessionService.sessionStateFlow
        waitFor { state.value.sessionState == SessionState.ACTIVATING }
        fun beat(bpm: Int) {
            // Under the Bluetooth Heart Rate Measurement format, a flags byte of 0 means the value
            // that follows is one unsigned byte, here the bpm.
            measurement.value = byteArrayOf(0, bpm.toByte())
            shadowOf(gatt).gattCallback.onCharacteristicChanged(gatt, measurement)
        }

        // Sent before recording is activated, so 70 must not show up in the recorded list.
        beat(70)
        // withIntent swaps in the activate command on the same service instance.
        controller.withIntent(command("action_command_activate_recording")).startCommand(0, 2)
        beat(120)
        beat(125)

        assertEquals(SessionState.ACTIVE_RECORDING, state.value.sessionState)
        // Only the two beats sent after activation are recorded.
        assertEquals(listOf(120, 125), state.value.recordedHeartRate.map { it.value })
        // The notification posted under this id must end with the latest beat.
        val shown = shadowOf(app.getSystemService(NotificationManager::class.java)).getNotification(192674)
        assertTrue(shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString().endsWith("125 BPM"))
    }

    @Test
    fun stopWithoutAPairedDeviceEndsTheService() {
        val stop = Intent(app, ZallaFenHeartRateSessionService::class.java).setAction("action_command_stop")
        // No device address is stored in this test.
        val service = Robolectric.buildService(ZallaFenHeartRateSessionService::class.java, stop).create().startCommand(0, 1).get()

        // Stopping may happen after startCommand returns, so it is polled.
        waitFor { shadowOf(service).isStoppedBySelf }
    }
}
