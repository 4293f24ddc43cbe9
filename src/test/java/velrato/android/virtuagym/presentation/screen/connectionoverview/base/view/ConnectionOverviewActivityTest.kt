package velrato.android.virtuagym.presentation.screen.connectionoverview.base.view

import android.Manifest
import android.app.Application
import android.bluetooth.BluetoothManager
import android.bluetooth.le.ScanResult
import android.location.LocationManager
import android.content.pm.PackageManager
import android.os.Looper.getMainLooper
import android.view.View
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.fitness.HistoryClient
import com.google.android.gms.fitness.data.DataPoint
import com.google.android.gms.fitness.data.DataSet
import com.google.android.gms.fitness.data.DataType
import com.google.android.gms.fitness.data.Field
import com.google.android.gms.fitness.data.Value
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowBluetoothLeScanner
import org.robolectric.shadows.ShadowDialog
import velrato.android.common.VelratoAppBase
import velrato.android.common.data.unit.Timestamp
import velrato.android.common.injection.CommonInjector
import velrato.android.common.presentation.widget.dialog.message.MessageDialog
import velrato.android.virtuagym.presentation.widget.dialog.bleScanner.BLEDeviceScannerDialog
import velrato.android.virtuagym.pro.lasalle45.R
import java.time.Duration

// J54: a band the club offers shows unpaired; switching it on scans (the Bluetooth stand-in answers one band), and the
// band tapped in the scan is paired (its address stored); switching it off unpairs it again.
// The paired band shows under the devices header; switching it off unpairs it (its stored address goes) and the
// list keeps only the fitness-data connection. Without Bluetooth LE the switch refuses and the pairing stays.
// Connecting the fitness data signs in (the sign-in stand-in grants the scopes) and imports the day's walk with its steps.
@RunWith(RobolectricTestRunner::class)
class ConnectionOverviewActivityTest {

    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val addressKey = "device.neo_health_go.mac_address"

    @Before
    fun setUp() {
        VelratoAppBase.prefs.putInt("profile.userid", 7)
        VelratoAppBase.prefs.putString(addressKey, "AA:BB:CC:DD:EE:01")
        listOf("go", "pulse", "onyx", "onyx_se").forEach { VelratoAppBase.prefs.putBoolean("feature.enable_neo_health_$it", false) }
    }

    @After
    fun tearDown() {
        HistoryClient.dataSets.clear()
        GoogleSignIn.getClient(app, GoogleSignInOptions.DEFAULT_SIGN_IN).signOut()
    }

    private fun RecyclerView.row(position: Int): View {
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 1920)
        return findViewHolderForAdapterPosition(position)!!.itemView
    }

    private fun switchOffTheBand(): RecyclerView {
        val activity = Robolectric.buildActivity(ConnectionOverviewActivity::class.java).setup().get()
        shadowOf(getMainLooper()).idle()
        val list = activity.findViewById<RecyclerView>(R.id.connection_list)
        assertEquals(4, list.adapter!!.itemCount)
        val row = list.row(1)
        assertEquals(activity.getString(R.string.neo_health_go), row.findViewById<TextView>(R.id.connection_name).text.toString())
        row.findViewById<SwitchCompat>(R.id.connection_switch).performClick()
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(250))
        return list
    }

    @Test
    fun switchingThePairedBandOffUnpairsIt() {
        shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true)

        val list = switchOffTheBand()

        assertEquals("", VelratoAppBase.prefs.getString(addressKey, ""))
        assertEquals(2, list.adapter!!.itemCount)
        assertEquals(app.getString(R.string.google_fit_name),
            list.row(1).findViewById<TextView>(R.id.connection_name).text.toString())
    }

    @Test
    fun switchingAnOfferedBandOnPairsTheScannedBandAndSwitchingItOffUnpairsIt() {
        VelratoAppBase.prefs.putBoolean("feature.enable_neo_health_go", true)
        VelratoAppBase.prefs.remove(addressKey)
        shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true)
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN)
        shadowOf(app.getSystemService(LocationManager::class.java)).setLocationEnabled(true)
        val adapter = app.getSystemService(BluetoothManager::class.java).adapter
        shadowOf(adapter).setEnabled(true)
        // The Bluetooth stand-in: one band in range, which a scan finds.
        val band = adapter.getRemoteDevice("AA:BB:CC:DD:EE:03")
        Shadow.extract<ShadowBluetoothLeScanner>(adapter.bluetoothLeScanner).addScanResult(ScanResult(band, null, -50, 0L))
        val activity = Robolectric.buildActivity(ConnectionOverviewActivity::class.java).setup().get()
        shadowOf(getMainLooper()).idle()
        val list = activity.findViewById<RecyclerView>(R.id.connection_list)
        val switch = { list.row(1).findViewById<SwitchCompat>(R.id.connection_switch) }
        assertFalse(switch().isChecked)

        switch().performClick()
        shadowOf(getMainLooper()).idle()
        val scanner = ShadowDialog.getLatestDialog() as BLEDeviceScannerDialog
        val found = scanner.findViewById<ListView>(R.id.device_scanner_list)
        found.adapter.getView(0, null, found).performClick()
        shadowOf(getMainLooper()).idle()

        assertEquals("AA:BB:CC:DD:EE:03", VelratoAppBase.prefs.getString(addressKey, ""))
        assertTrue(switch().isChecked)

        switch().performClick()
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(250))
        assertEquals("", VelratoAppBase.prefs.getString(addressKey, ""))
        assertFalse(switch().isChecked)
    }

    @Test
    fun withoutBluetoothLeTheBandStaysPaired() {
        shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, false)

        val list = switchOffTheBand()

        assertEquals("AA:BB:CC:DD:EE:01", VelratoAppBase.prefs.getString(addressKey, ""))
        assertEquals(4, list.adapter!!.itemCount)
        assertEquals(app.getString(R.string.error_need_ble_support_to_connect), (ShadowDialog.getLatestDialog() as MessageDialog).text)
    }

    @Test
    fun connectingTheFitnessDataImportsTheDaysWalkingSteps() {
        VelratoAppBase.prefs.setLocalUserId(7L)
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACTIVITY_RECOGNITION)
        // Today's history: a 30-minute walk (activity 7) with two step counts in it.
        val start = Timestamp.now().startOfDay().millis + 3_600_000L
        HistoryClient.dataSets.add(DataSet(DataType.TYPE_ACTIVITY_SEGMENT,
            listOf(DataPoint(DataType.TYPE_ACTIVITY_SEGMENT, start, start + 1_800_000L, mapOf(Field.FIELD_ACTIVITY to Value(7f))))))
        HistoryClient.dataSets.add(DataSet(DataType.TYPE_STEP_COUNT_DELTA, listOf(1200f, 2345f).mapIndexed { i, steps ->
            DataPoint(DataType.TYPE_STEP_COUNT_DELTA, start + i * 600_000L, start + (i + 1) * 600_000L, mapOf(Field.FIELD_STEPS to Value(steps)))
        }))
        val activity = Robolectric.buildActivity(ConnectionOverviewActivity::class.java).setup().get()
        shadowOf(getMainLooper()).idle()
        val list = activity.findViewById<RecyclerView>(R.id.connection_list)

        list.row(3).findViewById<View>(R.id.google_sign_in_button).performClick()
        val updated = { list.row(3).findViewById<TextView>(R.id.connection_updated_at).text.toString() }
        val deadline = System.currentTimeMillis() + 30_000L
        while (updated().isEmpty() && System.currentTimeMillis() < deadline) {
            shadowOf(getMainLooper()).idle()
            Thread.sleep(20)
        }

        val stored = CommonInjector.applicationComponent.getDatabase().rawQuery(
            "select actdefid, steps from actinst where user_id = 7 and external_origin = 'google_fit'", null
        ).use { generateSequence { if (it.moveToNext()) "${it.getInt(0)}/${it.getInt(1)}" else null }.toList() }
        assertEquals(listOf("1/3545"), stored)
        assertTrue(updated().startsWith(activity.getString(R.string.updated)))
        assertEquals(View.VISIBLE, list.row(3).findViewById<View>(R.id.disable_button).visibility)
    }
}
