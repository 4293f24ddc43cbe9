package velrato.android.virtuagym.presentation.screen.connectionoverview.base.view

import android.Manifest
import android.bluetooth.BluetoothManager
import android.bluetooth.le.ScanResult
import android.content.pm.PackageManager
import android.location.LocationManager
import android.view.View
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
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
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowBluetoothLeScanner
import org.robolectric.shadows.ShadowDialog
import velrato.android.common.VelratoAppBase
import velrato.android.common.data.unit.Timestamp
import velrato.android.common.presentation.widget.dialog.message.MessageDialog
import velrato.android.virtuagym.presentation.screen.access.FcmTokenShadow
import velrato.android.virtuagym.pro.lasalle45.R
import velrato.android.virtuagym.start.AppRun

/** The Bluetooth stand-in: LE with its permissions, location and the adapter on, and the bands [addresses] in range. */
internal fun AppRun.bluetoothOn(vararg addresses: String) {
    shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true)
    shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.ACCESS_FINE_LOCATION)
    shadowOf(app.getSystemService(LocationManager::class.java)).setLocationEnabled(true)
    val adapter = app.getSystemService(BluetoothManager::class.java).adapter
    shadowOf(adapter).setEnabled(true)
    addresses.forEach { Shadow.extract<ShadowBluetoothLeScanner>(adapter.bluetoothLeScanner).addScanResult(ScanResult(adapter.getRemoteDevice(it), null, -50, 0L)) }
}

/** Home's Me tab, then "Show all" of its devices card: the Connections screen. */
internal fun AppRun.openConnections() {
    clickText("Me")
    step { view("devices_and_connections_widget").findViewById<View>(id("top_button")).performClick() }
}

/** Switches on the offered device of Connections row [row] and picks the first device that its scanner lists once [scan] ran. */
internal fun AppRun.pair(row: Int, scan: () -> Unit = {}) {
    row("connection_list", row, "connection_switch")
    step(scan)
    step { (view("device_scanner_list") as ListView).let { it.adapter.getView(0, null, it).performClick() } }
}

// A band the club offers shows unpaired; switching it on scans (the Bluetooth stand-in answers one band), the
// band tapped in the scan is paired (its address stored), switching it off unpairs it again; without Bluetooth LE the
// switch refuses and the pairing stays. Connecting the fitness data signs in (the sign-in stand-in grants the scopes)
// and imports the day's walk with its steps.
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [FcmTokenShadow::class])
class ConnectionOverviewActivityTest {

    private val addressKey = "device.neo_health_go.mac_address"
    private lateinit var run: AppRun

    @After
    fun tearDown() {
        run.close()
        HistoryClient.dataSets.clear()
        GoogleSignIn.getClient(run.app, GoogleSignInOptions.DEFAULT_SIGN_IN).signOut()
    }

    private fun switch() = (run.view("connection_list") as androidx.recyclerview.widget.RecyclerView)
        .findViewHolderForAdapterPosition(1)!!.itemView.findViewById<SwitchCompat>(R.id.connection_switch)

    private fun logInAndPairTheBand() {
        run = AppRun("devices-band")
        run.bluetoothOn("AA:BB:CC:DD:EE:03")
        run.logIn()
        run.openConnections()
        assertFalse(switch().isChecked)
        run.pair(1)
        assertEquals("AA:BB:CC:DD:EE:03", VelratoAppBase.prefs.getString(addressKey, ""))
        assertTrue(switch().isChecked)
    }

    @Test
    fun switchingAnOfferedBandOnPairsTheScannedBandAndSwitchingItOffUnpairsIt() {
        logInAndPairTheBand()

        run.row("connection_list", 1, "connection_switch")
        assertEquals("", VelratoAppBase.prefs.getString(addressKey, ""))
        assertFalse(switch().isChecked)
    }

    @Test
    fun withoutBluetoothLeTheBandStaysPaired() {
        logInAndPairTheBand()
        shadowOf(run.app.packageManager).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, false)

        run.row("connection_list", 1, "connection_switch")
        assertEquals("AA:BB:CC:DD:EE:03", VelratoAppBase.prefs.getString(addressKey, ""))
        assertEquals(run.app.getString(R.string.error_need_ble_support_to_connect), (ShadowDialog.getLatestDialog() as MessageDialog).text)
    }

    @Test
    fun connectingTheFitnessDataImportsTheDaysWalkingSteps() {
        run = AppRun()
        shadowOf(run.app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACTIVITY_RECOGNITION)
        // The fitness data stand-in's history today: a 30-minute walk (activity 7) with two step counts in it.
        val start = Timestamp.now().startOfDay().millis + 3_600_000L
        HistoryClient.dataSets.add(DataSet(DataType.TYPE_ACTIVITY_SEGMENT,
            listOf(DataPoint(DataType.TYPE_ACTIVITY_SEGMENT, start, start + 1_800_000L, mapOf(Field.FIELD_ACTIVITY to Value(7f))))))
        HistoryClient.dataSets.add(DataSet(DataType.TYPE_STEP_COUNT_DELTA, listOf(1200f, 2345f).mapIndexed { i, steps ->
            DataPoint(DataType.TYPE_STEP_COUNT_DELTA, start + i * 600_000L, start + (i + 1) * 600_000L, mapOf(Field.FIELD_STEPS to Value(steps)))
        }))
        run.logIn()
        run.openConnections()

        run.row("connection_list", 1, "google_sign_in_button")
        val updated = { run.view("connection_updated_at") as TextView }
        val deadline = System.currentTimeMillis() + 30_000L
        while (updated().text.isEmpty() && System.currentTimeMillis() < deadline) run.settle()

        assertEquals(listOf(listOf("1", "3545")), run.rows("select actdefid, steps from actinst where user_id = 7 and external_origin = ?", "google_fit"))
        assertTrue(updated().text.startsWith(run.app.getString(R.string.updated)))
        assertEquals(View.VISIBLE, run.view("disable_button").visibility)
    }
}
