/*
 * Tests the heart-rate measure screen against Robolectric's shadow Bluetooth GATT. setUp logs in
 * through WorkoutTestData, sets a maximum heart rate of 200 and the armband's MAC address in
 * prefs, and grants BLUETOOTH_CONNECT. openMeasureScreen stores an exercise and an activity, then
 * opens the screen with the activity's local id. Each test connects the GATT the screen opened for
 * that MAC. It sends heart-rate notifications straight into the GATT callback, settling after each
 * one. It then presses End and reads the intent started for HeartRateMeasurementActivity. tearDown
 * resets the test data and clears ZallaFenPulse.measuring, shared state that would otherwise carry
 * into the next test.
 */
package velrato.android.virtuagym.presentation.screen.heartrate.measure.view

import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothGattCharacteristic
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import velrato.android.activity_core.domain.db.activity.operation.InsertActivities
import velrato.android.activity_core.domain.model.activity.Activity
import velrato.android.common.VelratoAppBase
import velrato.android.common.data.unit.Timestamp
import velrato.android.features.zallafen.domain.model.ZallaFenDevice
import velrato.android.features.zallafen.domain.model.pulse.ZallaFenPulse
import velrato.android.features.zallafen.domain.model.pulse.ZallaFenPulseHeartRateController
import velrato.android.virtuagym.presentation.screen.heartrate.measurement.view.HeartRateMeasurementActivity
import velrato.android.virtuagym.presentation.screen.workout.WorkoutTestData
import velrato.android.virtuagym.pro.lasalle45.R
import java.time.Duration

// A cardio heart-rate session on the paired armband (Robolectric's Bluetooth GATT stands in for the device); its
// graph page draws the readings.
@RunWith(RobolectricTestRunner::class)
class HeartRateMeasureActivityTest {

    /**
     * The same address is stored as the device's MAC in prefs and used to look up the remote
     * device, so the GATT found is the one the screen opened.
     */
    private val mac = "00:11:22:33:44:55"

    @Before
    fun setUp() {
        WorkoutTestData.logIn()
        // The percentage is worked out against this maximum: 150 bpm / 200 = 75%, which is the
        // "75" checked later.
        VelratoAppBase.prefs.putInt("profile.max_heart_rate", 200)
        VelratoAppBase.prefs.putString("device.neo_health_pulse.mac_address", mac)
        // Without this grant the screen's Bluetooth connect calls would be refused under
        // Robolectric.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT)
    }

    @After
    fun tearDown() {
        WorkoutTestData.reset()
        // measuring is read through the class name, so it is shared across tests. Clearing it
        // stops one test's session from carrying into the next.
        ZallaFenPulse.measuring = false
    }

    @Test
    fun theArmbandsHeartRateIsShownAndEndingHandsTheRecordedSessionToTheResultScreen() {
        // stored is the activity the screen was opened for. Its localId must come back in the
        // result intent.
        val (stored, activity) = openMeasureScreen()

        // The armband accepts the connection and notifies a reading of 150 bpm.
        val gatt = shadowOf(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(mac)).bluetoothGatts.single()
        // single() requires the screen to have opened exactly one GATT for the armband.
        gatt.connect()
        val reading = BluetoothGattCharacteristic(ZallaFenPulseHeartRateController.HEART_RATE_MEASUREMENT_UUID, BluetoothGattCharacteristic.PROPERTY_NOTIFY, 0)
        // In the Bluetooth Heart Rate Measurement format, flags 0 means an 8-bit rate follows in
        // the next byte. 150.toByte() is negative as a signed byte but reads as 150 unsigned.
        reading.value = byteArrayOf(0, 150.toByte())
        // Calling the callback directly stands for the armband's notification. settle then lets
        // the screen handle it.
        shadowOf(gatt).gattCallback.onCharacteristicChanged(gatt, reading)
        WorkoutTestData.settle()

        // 75 is 150 bpm as a percentage of the maximum of 200 set in setUp.
        assertEquals("75", activity.findViewById<TextView>(R.id.heart_rate_percentage).text.toString())
        assertEquals("150", activity.findViewById<TextView>(R.id.label_value).text.toString())
        // The graph page, swiped to after the reading, draws it.
        activity.findViewById<ViewPager>(R.id.pager).currentItem = 1
        WorkoutTestData.settle()
        val line = activity.findViewById<HeartRateGraphView>(R.id.graph).data.dataSets[0]
        // Only checks that some point on the first data set has y = 150.
        assertTrue((0 until line.entryCount).map { line.getEntryForIndex(it).y }.contains(150f))

        activity.findViewById<View>(R.id.button_end).performClick()
        WorkoutTestData.settle()

        // The result screen is started for a result, so the intent is read from
        // nextStartedActivityForResult.
        val result = shadowOf(activity).nextStartedActivityForResult.intent
        assertEquals(HeartRateMeasurementActivity::class.java.name, result.component!!.className)
        assertTrue(result.getBooleanExtra("extra_is_draft", false))
        assertEquals(stored.localId, result.getLongExtra("extra_activity_local_id", 0))
        assertEquals(ZallaFenDevice.Model.PULSE, result.getSerializableExtra("extra_device_model"))
        // The readings go as a JSON string, and the test only checks that a value of 150 is in it.
        assertTrue(result.getStringExtra("extra_heart_rate_values")!!.contains("\"value\":150"))
    }

    @Test
    fun endingBeforeTheFirstReadingHandsAnEmptySessionToTheResultScreen() {
        val (_, activity) = openMeasureScreen()
        // Connecting without sending any reading means the session ends with no values.
        shadowOf(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(mac)).bluetoothGatts.single().connect()
        WorkoutTestData.settle()

        activity.findViewById<View>(R.id.button_end).performClick()
        WorkoutTestData.settle()

        val result = shadowOf(activity).nextStartedActivityForResult.intent
        assertEquals(HeartRateMeasurementActivity::class.java.name, result.component!!.className)
        // With no readings, the values extra is an empty JSON array.
        assertEquals("[]", result.getStringExtra("extra_heart_rate_values"))
    }

    @Test
    fun endingAfterTheFiveMinuteSquashHandsTheLaterReadingsToTheResultScreen() {
        val (_, activity) = openMeasureScreen()
        val gatt = shadowOf(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(mac)).bluetoothGatts.single()
        gatt.connect()
        // Two readings, 150 and 160, are sent one at a time, with a settle after each.
        for (bpm in listOf(150, 160)) {
            val reading = BluetoothGattCharacteristic(ZallaFenPulseHeartRateController.HEART_RATE_MEASUREMENT_UUID, BluetoothGattCharacteristic.PROPERTY_NOTIFY, 0)
            reading.value = byteArrayOf(0, bpm.toByte())
            shadowOf(gatt).gattCallback.onCharacteristicChanged(gatt, reading)
            WorkoutTestData.settle()
        }
        // Five minutes of the screen's clock: the countup squashes the readings so far.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5))
        // 170 arrives after the five-minute squash. The test expects both this and the earlier 150
        // to reach the result screen.
        val reading = BluetoothGattCharacteristic(ZallaFenPulseHeartRateController.HEART_RATE_MEASUREMENT_UUID, BluetoothGattCharacteristic.PROPERTY_NOTIFY, 0)
        reading.value = byteArrayOf(0, 170.toByte())
        shadowOf(gatt).gattCallback.onCharacteristicChanged(gatt, reading)
        WorkoutTestData.settle()

        // Start/pause is pressed before End.
        activity.findViewById<View>(R.id.button_start_pause).performClick()
        activity.findViewById<View>(R.id.button_end).performClick()
        WorkoutTestData.settle()

        val values = shadowOf(activity).nextStartedActivityForResult.intent.getStringExtra("extra_heart_rate_values")!!
        // Only 150 and 170 are checked. The string itself is the failure message.
        assertTrue(values, values.contains("\"value\":150") && values.contains("\"value\":170"))
    }

    /** Opens the measure screen for a stored activity of the workout, with its extra as the workout passes it. */
    private fun openMeasureScreen(): Pair<Activity, HeartRateMeasureActivity> {
        // The exercise is stored first, then an activity of the workout built from the test data.
        WorkoutTestData.storeExercise()
        val stored = WorkoutTestData.activity(null, 1, Timestamp.now())
        // runBlocking makes the activity stored before the screen opens and looks it up by local
        // id.
        runBlocking { InsertActivities(listOf(stored)).execute() }
        val intent = Intent(RuntimeEnvironment.getApplication(), HeartRateMeasureActivity::class.java)
            .putExtra("extra_activity_local_id", stored.localId!!)
        // settle after setup lets the screen finish its start-up work before the test connects the
        // GATT.
        val activity = Robolectric.buildActivity(HeartRateMeasureActivity::class.java, intent).setup().get()
        WorkoutTestData.settle()
        return stored to activity
    }
}
