package velrato.android.virtuagym.presentation.screen.zallafen.go.setting.view

import android.Manifest
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothGattService
import android.bluetooth.BluetoothManager
import android.content.Intent
import android.content.pm.PackageManager
import android.telephony.TelephonyManager
import android.widget.TextView
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import velrato.android.common.VelratoAppBase
import velrato.android.features.zallafen.domain.model.jstyle.common.protocol.JStyleProtocol
import velrato.android.features.zallafen.domain.model.jstyle.common.request.read.GetDetailedActivityForDayPacket
import velrato.android.features.zallafen.domain.model.jstyle.common.request.write.SetTargetStepsPacket
import velrato.android.features.zallafen.domain.model.jstyle.common.service.JStyleService
import velrato.android.features.zallafen.domain.model.jstyle.device.go.CalmeNixService
import velrato.android.features.zallafen.domain.model.jstyle.device.go.reminder.CalmeNixReminderService
import velrato.android.virtuagym.presentation.screen.access.FcmTokenShadow
import velrato.android.virtuagym.presentation.screen.connectionoverview.base.view.bluetoothOn
import velrato.android.virtuagym.presentation.screen.connectionoverview.base.view.openConnections
import velrato.android.virtuagym.presentation.screen.connectionoverview.base.view.pair
import velrato.android.virtuagym.presentation.screen.zallafen.JStyleSyncingDialog
import velrato.android.virtuagym.pro.lasalle45.R
import velrato.android.virtuagym.start.AppRun

/** Logged in on a phone (telephony: the settings show their notifications section), the band [address] paired on the Connections screen and its settings opened from its row. */
internal fun AppRun.openBandSettings(address: String) {
    shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_TELEPHONY, true)
    bluetoothOn(address)
    logIn()
    openConnections()
    pair(1)
    row("connection_list", 1, "connection_right_button")
}

/** Switches the band's call reminder on, with the phone permissions the switch asks for granted. */
internal fun AppRun.switchCallRemindersOn() {
    shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_CONTACTS)
    click("device_setting_call_notifications_switch")
}

/** The band stand-in at [address]: the code's connection finds its service, and notifications are switched on. */
internal fun AppRun.bandStandIn(address: String): Pair<BluetoothGatt, BluetoothGattCharacteristic> {
    val device = app.getSystemService(BluetoothManager::class.java).adapter.getRemoteDevice(address)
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
    return gatt to notify
}

// On the band's settings, opened from its Connections row, the call reminder switch is stored; a daily step target
// changed there is stored, shown, and written to the band stand-in on "sync now"; the sync then asks the band for each
// day's steps, stores the days it gives, counts its progress and ends on the steps' progress screen.
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [FcmTokenShadow::class])
class CalmeNixSettingsActivityTest {

    private val address = "AA:BB:CC:DD:EE:02"
    private val run = AppRun("devices-band")

    @After
    fun tearDown() {
        run.close()
        JStyleService.packetQueue.clear()
    }

    @Test
    fun theCallSwitchAndAChangedStepTargetAreStoredAndTheSyncSendsTheTargetAndStoresTheBandsSteps() {
        run.openBandSettings(address)
        run.switchCallRemindersOn()
        assertTrue(VelratoAppBase.prefs.getBoolean("device.neo_health_goenable.call.notification", false))

        run.click("device_setting_target_steps")
        run.type("input", "8000")
        run.click("button_ok")
        assertEquals(8000, VelratoAppBase.prefs.getInt("device.neo_health_go.daily_target", 0))
        assertEquals(run.app.getString(R.string.steps, "8000"), (run.view("device_setting_target_steps") as TextView).text.toString())

        run.click("device_sync_now")
        val intent = generateSequence { shadowOf(run.app).nextStartedService }.last()
        Robolectric.buildService(CalmeNixService::class.java, intent).create().startCommand(0, 1)
        val (gatt, notify) = run.bandStandIn(address)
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
            shadowOf(android.os.Looper.getMainLooper()).idle()
        }
        assertArrayEquals(GetDetailedActivityForDayPacket(29).bytes, shadowOf(gatt).latestWrittenBytes)
        assertEquals(run.app.getString(R.string.sync_status_syncing) + " 35/35", (ShadowDialog.getLatestDialog() as JStyleSyncingDialog).message)
        assertTrue(VelratoAppBase.prefs.getLong("device.neo_health_go.last_sync", 0L) > 0L)
        assertEquals(listOf(listOf("4321", "180"), listOf("8765", "180")),
            run.rows("select steps, kcal from actinst where user_id = 7 and external_origin = ? order by timestamp desc", "neo_health_go"))
        run.settle()
        assertEquals("steps", run.started.last().getStringExtra("extra_metric_type"))
    }

    @Test
    fun aCallReminderSwitchedOffForwardsNoCall() {
        run.openBandSettings(address)
        run.switchCallRemindersOn()
        run.click("device_setting_call_notifications_switch")

        run.step {
            run.app.sendBroadcast(Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_RINGING).putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, "+31 6 8765 4321"))
        }
        assertTrue(generateSequence { shadowOf(run.app).nextStartedService }.none { it.component?.className == CalmeNixReminderService::class.java.name })
    }

    @Test
    fun oneSyncOpensTheStepsScreenOnce() {
        run.openBandSettings(address)
        run.click("device_sync_now")
        val intent = generateSequence { shadowOf(run.app).nextStartedService }.last()
        Robolectric.buildService(CalmeNixService::class.java, intent).create().startCommand(0, 1)
        val (gatt, notify) = run.bandStandIn(address)
        // The band answers each packet; its answer to the last one ends the sync.
        val answer = {
            notify.value = byteArrayOf(0)
            shadowOf(gatt).gattCallback.onCharacteristicChanged(gatt, notify)
        }
        while (JStyleService.packetQueue.isNotEmpty()) answer()
        answer()
        run.settle()

        assertEquals(1, run.started.count { it.getStringExtra("extra_metric_type") == "steps" })
    }
}
