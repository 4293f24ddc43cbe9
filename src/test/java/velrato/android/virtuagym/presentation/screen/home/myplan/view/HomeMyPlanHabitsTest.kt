package velrato.android.virtuagym.presentation.screen.home.myplan.view

import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.widget.ViewPager2
import org.junit.After
import okhttp3.mockwebserver.MockResponse
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import velrato.android.features.habits.answerHabitsOfThisWeek
import velrato.android.virtuagym.presentation.screen.access.FcmTokenShadow
import velrato.android.virtuagym.presentation.widget.calendar.view.daypager.view.CalendarDayPageFragment
import velrato.android.virtuagym.start.AppRun
import velrato.android.common.data.unit.Timestamp

/** The habits that the login's habit sync stored show as the week's habits on the plan tab that the login opens on. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [FcmTokenShadow::class])
class HomeMyPlanHabitsTest {

    private val run = AppRun("devices-habits")

    @After
    fun close() = run.close()

    private fun goal(slot: String) = (run.view(slot).findViewById<TextView>(run.id("committed_habit_goal"))).text.toString()

    @Test
    fun theSyncedHabitsShowAsTheWeeksHabitsOnThePlanTab() {
        // My plan is the first tab after login: it loads as it is shown, with no tap on its tab.
        run.answerHabitsOfThisWeek()
        run.logIn()

        assertEquals(View.VISIBLE, run.view("enabled_habits_container").visibility)
        assertEquals(listOf("2 x 8,000", "1 x 8 sets"), listOf(goal("habit_progress_1"), goal("habit_progress_2")))
        assertEquals(View.GONE, run.shown.findViewById<View>(run.id("habit_progress_3")).visibility)
        // and its toolbar reads the tab's title
        val plan = (run.shown as FragmentActivity).supportFragmentManager.fragments.first { it is HomeMyPlanFragment }
        assertEquals("My plan", plan.requireView().findViewById<Toolbar>(run.id("toolbar")).title)
    }

    @Test
    fun aStrengthGoalReachedTodayIsCongratulatedAndTheCongratulationOutlivesARotation() {
        // The activity sync brings today's done Squat with the 8 sets of the week's strength goal.
        val now = System.currentTimeMillis() / 1000
        run.answerHabitsOfThisWeek()
        run.answers["GET /api/v1/activity/definition"] = MockResponse().setBody("""{"result":[{"act_id":12,"name":"Squat","activitytype":2,"difficulty":1,"usesweights":1,"def_reps":[12],"readonly":0,"addable":1,"content_type":0,"deleted":0}]}""")
        run.answers["GET /api/v1/activity"] = MockResponse().setBody("""{"result":[{"act_inst_id":601,"act_id":12,"user_id":7,"order":0,"done":1,"timestamp":$now,"timestamp_edit":$now,"reps":[10,10,10,10,10,10,10,10],"weights":[20,20,20,20,20,20,20,20]}],"result_count":1}""")
        run.logIn()
        // the day's or, as the goal's one day a week is reached, the week's congratulation
        val congratulated = { run.texts().any { it.startsWith("You reached your strength goal for") } }
        assertTrue(run.texts().toString(), congratulated())

        run.step { run.shown.recreate() }
        assertTrue(run.texts().toString(), congratulated())
    }

    @Test
    fun anEmptyDayAfterTodayOffersToPlanAnActivity() {
        run.logIn()
        // a swipe of the day pager to the next day
        val pager = run.view("day_pager_inner") as ViewPager2
        run.step { pager.setCurrentItem(pager.currentItem + 1, false) }

        val page = (run.shown as FragmentActivity).supportFragmentManager.findFragmentByTag("f${pager.currentItem}") as CalendarDayPageFragment
        assertTrue(page.currentDate.isSameDay(Timestamp.now().plusDays(1)))
        assertEquals("Plan an activity", page.requireView().findViewById<TextView>(run.id("no_content_button_text")).text.toString())
    }
}
