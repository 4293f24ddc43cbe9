package velrato.android.virtuagym.presentation.screen.myplan.view

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import velrato.android.activity_core.domain.db.planinstance.operation.InsertPlanInstances
import velrato.android.activity_core.domain.model.planinstance.PlanInstance
import velrato.android.common.data.unit.Timestamp
import velrato.android.features.habits.domain.db.habit.operation.ReplaceHabits
import velrato.android.features.habits.domain.model.habit.Habit
import velrato.android.features.habits.presentation.screen.settings.overview.view.HabitSettingsActivity
import velrato.android.virtuagym.presentation.screen.workout.WorkoutTestData
import velrato.android.virtuagym.presentation.screen.workout.history.view.WorkoutHistoryActivity
import velrato.android.virtuagym.pro.lasalle45.R

@RunWith(RobolectricTestRunner::class)
class MyPlanActivityTest {

    @Before
    fun setUp() = WorkoutTestData.logIn()

    @After
    fun tearDown() = WorkoutTestData.reset()

    @Test
    fun showsThePlannedWorkoutAndTheWeeksHabitsAndOpensHistoryAndHabitSettings() {
        val plan = WorkoutTestData.storeWorkout("Leg day")
        val start = Timestamp.now().startOfDay()
        runBlocking {
            InsertPlanInstances(listOf(PlanInstance(null, null, plan.localId, null, start, start.plusDays(6), 7L, false, true))).execute()
            ReplaceHabits(listOf(Habit(null, null, 7L, "steps", true, 8000f, setOf(Habit.Day.MONDAY, Habit.Day.FRIDAY),
                Timestamp.fromMillis(0L), Timestamp.fromMillis(0L), Timestamp.now(), Timestamp.now(), false))).execute()
        }
        val activity = Robolectric.buildActivity(MyPlanActivity::class.java).setup().get()
        WorkoutTestData.settle()

        val workouts = activity.findViewById<View>(R.id.discover_workouts)
        val row = workouts.findViewById<RecyclerView>(R.id.list).findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("Leg day", row.findViewById<TextView>(R.id.name).text.toString())
        val habits = activity.findViewById<View>(R.id.habit_plan_card)
        assertEquals("2 x 8,000", habits.findViewById<View>(R.id.steps_habit).findViewById<TextView>(R.id.enabled_committed_habit_goal).text.toString())

        workouts.findViewById<View>(R.id.top_button).performClick()
        assertEquals(WorkoutHistoryActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        habits.findViewById<View>(R.id.top_button).performClick()
        assertEquals(HabitSettingsActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }
}
