package velrato.android.virtuagym.presentation.screen.connectionoverview.base.view

import android.app.Application
import android.content.pm.PackageManager
import android.os.Looper.getMainLooper
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import velrato.android.common.VelratoAppBase
import velrato.android.common.presentation.widget.dialog.message.MessageDialog
import velrato.android.virtuagym.pro.lasalle45.R
import java.time.Duration

// J54: the paired band shows under the devices header; switching it off unpairs it (its stored address goes) and the
// list keeps only the fitness-data connection. Without Bluetooth LE the switch refuses and the pairing stays.
@RunWith(RobolectricTestRunner::class)
class ConnectionOverviewActivityTest {

    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val addressKey = "device.neo_health_go.mac_address"

    @Before
    fun setUp() {
        VelratoAppBase.prefs.putInt("profile.userid", 7)
        VelratoAppBase.prefs.putString(addressKey, "AA:BB:CC:DD:EE:01")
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
    fun withoutBluetoothLeTheBandStaysPaired() {
        shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, false)

        val list = switchOffTheBand()

        assertEquals("AA:BB:CC:DD:EE:01", VelratoAppBase.prefs.getString(addressKey, ""))
        assertEquals(4, list.adapter!!.itemCount)
        assertEquals(app.getString(R.string.error_need_ble_support_to_connect), (ShadowDialog.getLatestDialog() as MessageDialog).text)
    }
}
