package velrato.android.virtuagym.presentation.screen.zallafen.onyx.setting.view

import android.content.Intent
import android.widget.RadioGroup
import android.widget.TextView
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import velrato.android.common.VelratoAppBase
import velrato.android.virtuagym.presentation.screen.access.FcmTokenShadow
import velrato.android.virtuagym.presentation.screen.connectionoverview.base.view.bluetoothOn
import velrato.android.virtuagym.presentation.screen.connectionoverview.base.view.openConnections
import velrato.android.virtuagym.presentation.screen.connectionoverview.base.view.pair
import velrato.android.virtuagym.presentation.screen.measurement.measure.view.ZallaFenOnyxMeasureActivity
import velrato.android.virtuagym.start.AppRun

// The scale paired on the Connections screen (the scale SDK stand-in's scan finds it) opens its own settings
// from its row, where the user's birthdate shows and a picked activity level is stored for the scale's user profile and
// shown; "Measure" then opens the measuring screen.
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [FcmTokenShadow::class])
class ZallaFenOnyxSettingsActivityTest {

    private val run = AppRun("devices-band", "coach-birthdate")

    @After
    fun close() = run.close()

    @Test
    fun theScalesSettingsOpenFromItsConnectionRowStoreAPickedActivityLevelAndMeasure() {
        run.bluetoothOn()
        run.logIn()
        run.openConnections()
        // The scale SDK stand-in's scan reports the scale.
        run.pair(2) { LocalBroadcastManager.getInstance(run.app).sendBroadcast(Intent("action_device_appear").putExtra("extra_mac", "C4:7E:00:11:22:33")) }
        assertEquals("C4:7E:00:11:22:33", VelratoAppBase.prefs.getString("device.neo_health_onyx_se.mac_address", ""))

        run.row("connection_list", 2, "connection_right_button")
        assertEquals(ZallaFenOnyxSettingsActivity::class.java, run.shown.javaClass)
        assertTrue((run.view("device_setting_birthday") as TextView).text.startsWith("3/2/1985 "))
        assertEquals("-", (run.view("device_setting_activity_level") as TextView).text.toString())
        run.click("device_setting_activity_level_container")
        run.step { ShadowDialog.getLatestDialog().findViewById<RadioGroup>(run.id("radio_group")).getChildAt(2).performClick() }
        assertEquals(3, VelratoAppBase.prefs.getInt("device.neo_health_onyx.daily_target", 0))
        assertEquals("High", (run.view("device_setting_activity_level") as TextView).text.toString())
        run.click("device_measure_now")
        assertEquals(ZallaFenOnyxMeasureActivity::class.java, run.shown.javaClass)
    }
}
