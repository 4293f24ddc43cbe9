/*
 * CovidConfirmationActivity keeps its action button disabled until the confirmation row is tapped;
 * pressing the button then sets RESULT_OK and finishes the activity.
 */
package velrato.android.virtuagym.presentation.screen.schedule.detail.view

import android.app.Activity
import android.os.Looper
import android.view.View
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import velrato.android.common.VelratoAppBase
import velrato.android.virtuagym.pro.lasalle45.R

// A class that asks for it is booked only after the member ticks the health confirmation.
@RunWith(RobolectricTestRunner::class)
class CovidConfirmationActivityTest {

    @Test
    fun confirmingNeedsTheTickFirst() {
        VelratoAppBase.prefs.putInt("profile.userid", 7)
        // Started with no intent extras, which is enough for the confirmation screen.
        val activity = Robolectric.buildActivity(CovidConfirmationActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val button = activity.findViewById<View>(R.id.action_button)
        // Before the tick, the button is disabled.
        assertFalse(button.isEnabled)

        // Tapping the whole container sets the tick, which enables the button.
        activity.findViewById<View>(R.id.confirmation_container).performClick()
        button.performClick()

        assertTrue(button.isEnabled)
        // Pressing the enabled button sets RESULT_OK and finishes the activity.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertTrue(activity.isFinishing)
    }
}
