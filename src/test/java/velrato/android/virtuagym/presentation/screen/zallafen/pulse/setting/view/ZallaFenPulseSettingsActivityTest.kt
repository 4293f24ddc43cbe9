package velrato.android.virtuagym.presentation.screen.zallafen.pulse.setting.view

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

// J56: the armband settings show the profile's maximum heart rate.
@RunWith(RobolectricTestRunner::class)
class ZallaFenPulseSettingsActivityTest {

    @Test
    fun showsTheStoredMaxHeartRate() {
        VelratoAppBase.prefs.putInt("profile.userid", 7)
        VelratoAppBase.prefs.putInt("profile.max_heart_rate", 187)

        val activity = Robolectric.buildActivity(ZallaFenPulseSettingsActivity::class.java).setup().get()
        shadowOf(getMainLooper()).idle()

        assertEquals("187", activity.findViewById<TextView>(R.id.device_setting_max_heart_rate).text.toString())
    }
}
