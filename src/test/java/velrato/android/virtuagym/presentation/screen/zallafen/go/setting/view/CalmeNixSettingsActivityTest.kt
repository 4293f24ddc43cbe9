package velrato.android.virtuagym.presentation.screen.zallafen.go.setting.view

import android.os.Looper.getMainLooper
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import velrato.android.common.VelratoAppBase
import velrato.android.virtuagym.pro.lasalle45.R

// J55: the band settings show the stored daily step target.
@RunWith(RobolectricTestRunner::class)
class CalmeNixSettingsActivityTest {

    @Test
    fun showsTheDailyStepTarget() {
        VelratoAppBase.prefs.putInt("profile.userid", 7)
        VelratoAppBase.prefs.putInt("device.neo_health_go.daily_target", 800)

        val activity = Robolectric.buildActivity(CalmeNixSettingsActivity::class.java).setup().get()
        shadowOf(getMainLooper()).idle()

        assertEquals(activity.getString(R.string.steps, "800"), activity.findViewById<TextView>(R.id.device_setting_target_steps).text.toString())
    }
}
