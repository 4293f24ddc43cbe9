package velrato.android.virtuagym.presentation.screen.zallafen.onyx.setting.view

import android.os.Looper.getMainLooper
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import velrato.android.common.VelratoAppBase
import velrato.android.common.data.Gender
import velrato.android.virtuagym.pro.lasalle45.R

// J57: the scale settings show the member's own gender and height from the profile.
@RunWith(RobolectricTestRunner::class)
class ZallaFenOnyxSettingsActivityTest {

    @Test
    fun showsTheProfileGenderAndHeight() {
        val prefs = VelratoAppBase.prefs
        prefs.putInt("profile.userid", 7)
        prefs.putString("profile.gender", "f")
        prefs.setIsMetric(true)
        prefs.sharedPreferences.edit().putFloat("profile.length", 172f).commit()

        val activity = Robolectric.buildActivity(ZallaFenOnyxSettingsActivity::class.java).setup().get()
        shadowOf(getMainLooper()).idle()

        assertEquals(activity.getString(Gender.FEMALE.nameResId), activity.findViewById<TextView>(R.id.device_setting_gender).text.toString())
        assertEquals("172 " + activity.getString(R.string.cm), activity.findViewById<TextView>(R.id.device_setting_height).text.toString())
    }
}
