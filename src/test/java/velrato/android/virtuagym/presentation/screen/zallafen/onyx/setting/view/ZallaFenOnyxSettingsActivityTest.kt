package velrato.android.virtuagym.presentation.screen.zallafen.onyx.setting.view

import android.os.Looper.getMainLooper
import android.view.View
import android.widget.RadioGroup
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import velrato.android.common.VelratoAppBase
import velrato.android.virtuagym.pro.lasalle45.R

// J57: an activity level picked in the scale settings is stored for the scale's user profile and shown.
@RunWith(RobolectricTestRunner::class)
class ZallaFenOnyxSettingsActivityTest {

    @Test
    fun aPickedActivityLevelIsStoredAndShown() {
        VelratoAppBase.prefs.putInt("profile.userid", 7)
        val activity = Robolectric.buildActivity(ZallaFenOnyxSettingsActivity::class.java).setup().get()
        val birthday = activity.findViewById<TextView>(R.id.device_setting_birthday)
        // The settings load off the main thread.
        repeat(100) { if (birthday.text.isEmpty()) { Thread.sleep(20); shadowOf(getMainLooper()).idle() } }
        assertEquals("-", activity.findViewById<TextView>(R.id.device_setting_activity_level).text.toString())

        activity.findViewById<View>(R.id.device_setting_activity_level_container).performClick()
        ShadowDialog.getLatestDialog().findViewById<RadioGroup>(R.id.radio_group).getChildAt(2).performClick()
        shadowOf(getMainLooper()).idle()

        assertEquals(3, VelratoAppBase.prefs.getInt("device.neo_health_onyx.daily_target", 0))
        assertEquals("High", activity.findViewById<TextView>(R.id.device_setting_activity_level).text.toString())
    }
}
