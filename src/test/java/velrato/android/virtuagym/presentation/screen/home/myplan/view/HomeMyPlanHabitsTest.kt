package velrato.android.virtuagym.presentation.screen.home.myplan.view

import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.FragmentActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import velrato.android.features.habits.answerHabitsOfThisWeek
import velrato.android.virtuagym.presentation.screen.access.FcmTokenShadow
import velrato.android.virtuagym.start.AppRun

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
}
