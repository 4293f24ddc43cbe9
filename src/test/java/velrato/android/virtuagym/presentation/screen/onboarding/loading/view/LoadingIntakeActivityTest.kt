package velrato.android.virtuagym.presentation.screen.onboarding.loading.view

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import velrato.android.virtuagym.presentation.screen.access.FcmTokenShadow
import velrato.android.virtuagym.presentation.screen.home.overview.view.HomeActivity
import velrato.android.virtuagym.presentation.screen.onboarding.habit.view.HabitIntakeActivity
import velrato.android.virtuagym.start.AppRun

/** The end of the intake: the loading screen sends a changed height unit with a full sync, then the default habits, then home. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [FcmTokenShadow::class])
class LoadingIntakeActivityTest {

    private val run = AppRun("access-intake").apply { framesWithClock() }

    @After
    fun close() = run.close()

    @Test
    fun changedUnitIsSyncedThenTheDefaultHabitsAreMadeAndAClubMemberGoesHome() {
        run.logIn()
        repeat(3) { run.click("continue_button") }
        run.click("height_imperial_chip")
        val puts = run.requested("PUT", "/api/v1/user/current").size
        run.click("continue_button")
        run.click("continue_button")

        // The loader turns its texts for a few seconds, then hands over.
        run.step { run.view("get_started_button") }
        assertTrue(run.shown is HabitIntakeActivity)
        assertTrue(run.texts().containsAll(listOf("Steps", "Cardio", "Strength")))
        assertEquals(puts + 1, run.requested("PUT", "/api/v1/user/current").size)
        assertEquals(listOf(listOf("3")), run.rows("select count(*) from habit where enabled = ?", "1"))
        run.click("get_started_button")
        assertTrue(run.shown is HomeActivity)
    }
}
