/*
 * Seeds the prefs with user id 7 and a maximum heart rate of 187, then opens the armband settings
 * activity. It types 175 into the dialog's picker, confirms, and checks that both the stored pref
 * and the shown label now read 175.
 */
package velrato.android.virtuagym.presentation.screen.zallafen.pulse.setting.view

import android.os.Looper.getMainLooper
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import velrato.android.common.VelratoAppBase
import velrato.android.virtuagym.presentation.widget.dialog.EditMaxHeartRateDialog
import velrato.android.virtuagym.pro.lasalle45.R

// A maximum heart rate typed in the armband settings' dialog is stored in the profile and shown.
@RunWith(RobolectricTestRunner::class)
class ZallaFenPulseSettingsActivityTest {

    @Test
    fun aTypedMaxHeartRateIsStoredAndShown() {
        VelratoAppBase.prefs.putInt("profile.userid", 7)
        // The seeded 187 differs from the typed 175, so passing assertions show the value came
        // through the dialog and not from this seed.
        VelratoAppBase.prefs.putInt("profile.max_heart_rate", 187)
        val activity = Robolectric.buildActivity(ZallaFenPulseSettingsActivity::class.java).setup().get()
        // Idling the main looper runs the work posted during setup, so the screen is ready before
        // its container is clicked.
        shadowOf(getMainLooper()).idle()

        activity.findViewById<View>(R.id.device_setting_max_heart_rate_container).performClick()
        val dialog = ShadowDialog.getLatestDialog() as EditMaxHeartRateDialog
        (dialog.getPicker().getChildAt(0) as EditText).setText("175")
        dialog.findViewById<Button>(R.id.button_ok).performClick()
        // Idling again lets the work posted by the OK button store and show the value before the
        // assertions read it.
        shadowOf(getMainLooper()).idle()

        assertEquals(175, VelratoAppBase.prefs.getInt("profile.max_heart_rate", 0))
        assertEquals("175", activity.findViewById<TextView>(R.id.device_setting_max_heart_rate).text.toString())
    }
}
