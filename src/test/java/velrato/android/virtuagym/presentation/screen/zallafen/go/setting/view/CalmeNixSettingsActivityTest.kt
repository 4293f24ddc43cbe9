package velrato.android.virtuagym.presentation.screen.zallafen.go.setting.view

import android.Manifest
import android.app.Application
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothGattService
import android.bluetooth.BluetoothManager
import android.content.Context
import android.os.Looper.getMainLooper
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import velrato.android.common.VelratoAppBase
import velrato.android.common.injection.CommonInjector
import velrato.android.features.zallafen.domain.model.jstyle.common.protocol.JStyleProtocol
import velrato.android.features.zallafen.domain.model.jstyle.common.request.read.GetDetailedActivityForDayPacket
import velrato.android.features.zallafen.domain.model.jstyle.common.request.write.SetTargetStepsPacket
import velrato.android.features.zallafen.domain.model.jstyle.common.service.JStyleService
import velrato.android.features.zallafen.domain.model.jstyle.device.go.CalmeNixService
import velrato.android.virtuagym.presentation.screen.zallafen.JStyleSyncingDialog
import velrato.android.virtuagym.pro.lasalle45.R

// J55: a daily step target changed on the band settings is stored, shown, and written to the band stand-in on "sync now";
// the sync then asks the band for each day's steps, stores the days it gives, counts its progress and ends on the
// steps' progress screen.
@RunWith(RobolectricTestRunner::class)
class CalmeNixSettingsActivityTest {

    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val address = "AA:BB:CC:DD:EE:02"

    @After
    fun tearDown() = JStyleService.packetQueue.clear()

    @Test
    fun aChangedStepTargetIsSentToTheBandAndTheSyncStoresTheBandsSteps() {
        VelratoAppBase.prefs.putInt("profile.userid", 7)
        VelratoAppBase.prefs.setLocalUserId(7L)
        VelratoAppBase.prefs.putString("device.neo_health_go.mac_address", address)
        VelratoAppBase.prefs.sharedPreferences.edit().putFloat("profile.length", 180f).putFloat("profile.weight", 75f).commit()
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT)
        val controller = Robolectric.buildActivity(CalmeNixSettingsActivity::class.java).setup()
        val activity = controller.get()
        shadowOf(getMainLooper()).idle()

        activity.findViewById<View>(R.id.device_setting_target_steps).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<EditText>(R.id.input).setText("8000")
        dialog.findViewById<Button>(R.id.button_ok).performClick()
        shadowOf(getMainLooper()).idle()
        assertEquals(8000, VelratoAppBase.prefs.getInt("device.neo_health_go.daily_target", 0))
        assertEquals(activity.getString(R.string.steps, "8000"), activity.findViewById<TextView>(R.id.device_setting_target_steps).text.toString())

        activity.findViewById<View>(R.id.device_sync_now).performClick()
        shadowOf(getMainLooper()).idle()
        val intent = shadowOf(app).nextStartedService
        Robolectric.buildService(CalmeNixService::class.java, intent).create().startCommand(0, 1)
        // The band stand-in: its service is found, notifications switched on, and each packet answered.
        val device = (app.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager).adapter.getRemoteDevice(address)
        val gatt = shadowOf(device).bluetoothGatts.last()
        val service = BluetoothGattService(JStyleProtocol.SERVICE_UUID, BluetoothGattService.SERVICE_TYPE_PRIMARY)
        val notify = BluetoothGattCharacteristic(JStyleProtocol.NOTIFY_CHARACTERISTIC_UUID, BluetoothGattCharacteristic.PROPERTY_NOTIFY, 0)
        val descriptor = BluetoothGattDescriptor(JStyleProtocol.DESCRIPTOR_UUID, 0)
        notify.addDescriptor(descriptor)
        service.addCharacteristic(BluetoothGattCharacteristic(JStyleProtocol.WRITE_CHARACTERISTIC_UUID, BluetoothGattCharacteristic.PROPERTY_WRITE, 0))
        service.addCharacteristic(notify)
        shadowOf(gatt).addDiscoverableService(service)
        shadowOf(gatt).notifyConnection(address)
        shadowOf(gatt).gattCallback.onDescriptorWrite(gatt, descriptor, BluetoothGatt.GATT_SUCCESS)
        // Time format, time and reminders go first; the step target is the fourth packet.
        repeat(3) {
            notify.value = byteArrayOf(0)
            shadowOf(gatt).gattCallback.onCharacteristicChanged(gatt, notify)
        }
        assertArrayEquals(SetTargetStepsPacket(8000).bytes, shadowOf(gatt).latestWrittenBytes)

        // The rest: distance unit, user settings, then one step request a day back to 29 days ago, which the band answers
        // with steps for today and yesterday; the last answer ends the sync.
        val steps = mapOf(0 to 4321, 1 to 8765)
        repeat(33) {
            val day = steps.keys.firstOrNull { shadowOf(gatt).latestWrittenBytes.contentEquals(GetDetailedActivityForDayPacket(it).bytes) }
            notify.value = if (day == null) byteArrayOf(0) else steps.getValue(day).let {
                JStyleProtocol.packet(0x43, day, it shr 16, it shr 8 and 0xFF, it and 0xFF, 0, 180, 0, 250, 0, 45)
            }
            shadowOf(gatt).gattCallback.onCharacteristicChanged(gatt, notify)
            shadowOf(getMainLooper()).idle()
        }
        assertArrayEquals(GetDetailedActivityForDayPacket(29).bytes, shadowOf(gatt).latestWrittenBytes)
        assertEquals(activity.getString(R.string.sync_status_syncing) + " 35/35", (ShadowDialog.getLatestDialog() as JStyleSyncingDialog).message)
        assertTrue(VelratoAppBase.prefs.getLong("device.neo_health_go.last_sync", 0L) > 0L)
        val stored = CommonInjector.applicationComponent.getDatabase().rawQuery(
            "select steps, kcal from actinst where user_id = 7 and external_origin = 'neo_health_go' order by timestamp desc", null
        ).use { generateSequence { if (it.moveToNext()) "${it.getInt(0)}/${it.getInt(1)}" else null }.toList() }
        assertEquals(listOf("4321/180", "8765/180"), stored)
        assertEquals("steps", shadowOf(activity).nextStartedActivity.getStringExtra("extra_metric_type"))
        controller.pause()
    }
}
