/*
 * Logs in through AppRun with this week's habits answered, then opens MyPlanActivity directly with
 * an intent. It checks the first workout row's name and the steps habit's goal, and then clicks
 * each card's top button: the workouts card must show WorkoutHistoryActivity, and after a back the
 * habits card must show HabitSettingsActivity.
 */
package velrato.android.virtuagym.presentation.screen.myplan.view

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import velrato.android.features.habits.answerHabitsOfThisWeek
import velrato.android.features.habits.presentation.screen.settings.overview.view.HabitSettingsActivity
import velrato.android.virtuagym.presentation.screen.access.FcmTokenShadow
import velrato.android.virtuagym.presentation.screen.workout.history.view.WorkoutHistoryActivity
import velrato.android.virtuagym.pro.lasalle45.R
import velrato.android.virtuagym.start.AppRun

/** My plan shows the running plan and the week's habits that the login's syncs stored, and opens history and habit settings. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [FcmTokenShadow::class])
class MyPlanActivityTest {

    /**
     * Each test instance gets its own run, which is closed after the test.
     */
    private val run = AppRun("devices-habits")

    @After
    fun close() = run.close()

    @Test
    fun showsThePlannedWorkoutAndTheWeeksHabitsAndOpensHistoryAndHabitSettings() {
        // The habit answers are set before logIn, so the login's sync receives them.
        run.answerHabitsOfThisWeek()
        run.logIn()
        // As the current workout plan card opens it.
        run.open(Intent(run.app, MyPlanActivity::class.java))

        val workouts = run.view("discover_workouts")
        // The non-null assertion fails if the list has not yet laid out a holder for position 0.
        val row = workouts.findViewById<RecyclerView>(R.id.list).findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("Leg day", row.findViewById<TextView>(R.id.name).text.toString())
        val habits = run.view("habit_plan_card")
        assertEquals("2 x 8,000", habits.findViewById<View>(R.id.steps_habit).findViewById<TextView>(R.id.enabled_committed_habit_goal).text.toString())

        run.step { workouts.findViewById<View>(R.id.top_button).performClick() }
        assertEquals(WorkoutHistoryActivity::class.java, run.shown.javaClass)
        // Going back returns to My plan, so the habits card captured above can be clicked next.
        run.back()
        run.step { habits.findViewById<View>(R.id.top_button).performClick() }
        assertEquals(HabitSettingsActivity::class.java, run.shown.javaClass)
    }
}
