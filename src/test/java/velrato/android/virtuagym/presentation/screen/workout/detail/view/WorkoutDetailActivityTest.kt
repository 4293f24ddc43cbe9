package velrato.android.virtuagym.presentation.screen.workout.detail.view

import androidx.viewpager.widget.ViewPager
import java.time.LocalDate
import java.time.format.TextStyle
import java.util.Locale
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import velrato.android.virtuagym.presentation.screen.access.FcmTokenShadow
import velrato.android.virtuagym.presentation.screen.coach.CoachBuildShadow
import velrato.android.virtuagym.presentation.screen.coach.client.select.view.SelectCoachClientActivity
import velrato.android.virtuagym.presentation.screen.coach.coachLogIn
import velrato.android.virtuagym.presentation.screen.coach.coachRun
import velrato.android.virtuagym.presentation.screen.search.view.ExploreSearchActivity
import velrato.android.virtuagym.pro.lasalle45.R
import velrato.android.virtuagym.start.AppRun

/** The workout detail, from search: a synced platform workout found by search is planned on two weekdays; the search takes the result back. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [FcmTokenShadow::class])
class WorkoutDetailActivityTest {

    private val run = AppRun("defs-search", "defs-library")

    @After
    fun close() = run.close()

    @Test
    fun aWorkoutFoundBySearchIsPlannedWithItsActivitiesAndTheSearchStays() {
        run.logIn()
        run.clickText("Explore")
        run.click("search_bar")
        run.type("search_bar", "Full")
        run.clickText("Full Body Starter")
        // the header's level cell is seen (its row gives the cells the width their weight asks for)
        assertTrue(run.texts().contains(run.shown.getString(R.string.difficulty_beginner)))
        // the header's tabs row is seen: its Muscles tab turns the pager to the muscles page
        run.clickText(run.shown.getString(R.string.muscles))
        assertEquals(1, run.shown.findViewById<ViewPager>(run.id("view_pager")).currentItem)
        run.click("fab_button")
        // two weekdays besides today's (chosen already): in two and in four days
        listOf(2L, 4L).forEach { run.clickText(LocalDate.now().plusDays(it).dayOfWeek.getDisplayName(TextStyle.SHORT, Locale.US).take(2)) }
        run.click("action_button")

        assertEquals(ExploreSearchActivity::class.java, run.shown.javaClass)
        assertEquals(listOf(listOf("201", "7")), run.rows("select remote_plan_definition_id, user_id from plan_instance"))
        // today and the two days over the workout's two weeks: days A (2 activities), B (1), A, B, A, B
        assertEquals(listOf("9"), run.rows("select count(*) from actinst where planinst_local_id > 0 and timestamp is not null").single())
    }

    @Test
    @Config(shadows = [FcmTokenShadow::class, CoachBuildShadow::class])
    fun aCoachWithNoClientChosenPicksTheClientsToPlanTheWorkoutFor() {
        val coach = coachRun("defs-search")
        try {
            coach.coachLogIn()
            coach.clickText("Library")
            coach.clickText("Full Body Starter")
            coach.click("fab_button")

            assertEquals(SelectCoachClientActivity::class.java, coach.shown.javaClass)
        } finally {
            coach.close()
        }
    }
}
