/*
 * Drives the density onboarding end to end on one AppRun. It logs in and opens the screen with a
 * forwarded MyPlanActivity intent, taps the slider's second option with a synthetic touch, then
 * presses next and get started. The assertions then read the stored density option and the screen
 * on top. The order matters: the tap must land before next, and get started is pressed last, after
 * which the forwarded screen is expected on top.
 */
package velrato.android.virtuagym.presentation.screen.training.onboarding.view

import android.content.Intent
import android.os.SystemClock
import android.view.MotionEvent
import android.view.ViewGroup
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import velrato.android.common.VelratoAppBase
import velrato.android.virtuagym.presentation.screen.access.FcmTokenShadow
import velrato.android.virtuagym.presentation.screen.myplan.view.MyPlanActivity
import velrato.android.virtuagym.start.AppRun

/** The density tutorial, its example row from the synced definition 190: the picked density is stored and the forwarded screen opens. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [FcmTokenShadow::class])
class TrainingDetailsOnboardingActivityTest {

    private val run = AppRun("access-density").apply { framesWithClock() }

    @After
    fun close() = run.close()

    @Test
    fun theDensityPickedOnTheSliderIsSavedAndTheForwardedScreenOpens() {
        run.logIn()
        run.open(Intent(run.app, TrainingDetailsOnboardingActivity::class.java).putExtra("extra_forward_intent", Intent(run.app, MyPlanActivity::class.java)))
        assertTrue(run.texts().contains("Bench press"))

        // A tap on the second option ("advanced") of the density slider.
        run.step {
            val slider = run.view("display_density_slider")
            // left and top are in options_container's coordinates while the events go to the
            // slider, so the centre only hits the option where both share an origin; a child at
            // left 200 with width 100 gives x 250.
            val option = (run.view("options_container") as ViewGroup).getChildAt(1)
            val now = SystemClock.uptimeMillis()
            for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP))
                slider.dispatchTouchEvent(MotionEvent.obtain(now, now, action, option.left + option.width / 2f, option.top + option.height / 2f, 0))
        }
        run.click("next_button")
        run.click("get_started_button")

        // 1 matches the child index tapped above; the -1 default tells a missing key apart from
        // option 0.
        assertEquals(1, VelratoAppBase.prefs.getInt("usersettings.activity_list_item_display_density_option", -1))
        assertTrue(run.shown is MyPlanActivity)
    }
}
