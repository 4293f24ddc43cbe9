/*
 * Drives the intake through AppRun after login, one continue per step: a name, a goal picked in
 * the grid, a level set on the slider, a height in centimetres, then one more continue. It then
 * checks what each step stored in preferences and that LoadingIntakeActivity is shown. The second
 * test checks that a one-letter name disables continue, so the breadcrumb still shows the name
 * step's title.
 */
package velrato.android.virtuagym.presentation.screen.onboarding.view

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import velrato.android.common.VelratoAppBase
import velrato.android.virtuagym.presentation.screen.access.FcmTokenShadow
import velrato.android.virtuagym.presentation.screen.onboarding.level.view.StepSlider
import velrato.android.virtuagym.presentation.screen.onboarding.loading.view.LoadingIntakeActivity
import velrato.android.virtuagym.pro.lasalle45.R
import velrato.android.virtuagym.start.AppRun

/** The intake after the login (the club turns it on), one step at a time. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [FcmTokenShadow::class])
class FitnessOnboardingActivityTest {

    /**
     * Each test instance gets its own run, which is closed after the test.
     */
    private val run = AppRun("access-intake").apply { framesWithClock() }

    @After
    fun close() = run.close()

    @Test
    fun answersAreStoredThenTheLoadingScreenOpens() {
        run.logIn()
        run.type("name", "Annie")
        run.click("continue_button")
        // The grid row at index 1 is clicked, which the assertions below expect to be stored as
        // goal 2.
        run.row("grid", 1, "click_overlay")
        run.click("continue_button")
        // The slider is set inside run.step, and the value 2 is expected back as
        // intake_selected_level.
        run.step { (run.view("level_slider") as StepSlider).value = 2f }
        run.click("continue_button")
        // 182 typed in centimetres is expected back as profile.length 182f, with the height
        // flagged to be pushed.
        run.type("cm_input", "182")
        run.click("continue_button")
        run.click("continue_button")

        assertEquals("Annie", VelratoAppBase.prefs.getString("profile.firstname"))
        assertEquals(2L, VelratoAppBase.prefs.getLong("intake_selected_goal"))
        assertEquals(2, VelratoAppBase.prefs.getInt("intake_selected_level"))
        assertEquals(182f, VelratoAppBase.prefs.getFloat("profile.length"))
        assertTrue(VelratoAppBase.prefs.getBoolean("profile.need_to_push_height"))
        assertTrue(run.shown is LoadingIntakeActivity)
    }

    @Test
    fun tooShortNameKeepsTheFirstStep() {
        run.logIn()
        run.type("name", "A")
        // One letter is too short, so continue is disabled.
        assertFalse(run.view("continue_button").isEnabled)
        // The click on the disabled button must not move the intake on.
        run.click("continue_button")

        assertEquals(run.app.getString(R.string.intake_name_title), (run.view("bread_crumb_title") as android.widget.TextView).text.toString())
    }
}
