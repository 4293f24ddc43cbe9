/*
 * Tests the workout overview with the shared WorkoutTestData setup: each test seeds workouts,
 * opens the screen with a fixed selected date, acts through views or menu items, and calls settle
 * before asserting so loading and filtering have finished. The checks cover search, the add action
 * for a free user with and without a workout, the goal filter sheet, and the loader after a drag.
 */
package velrato.android.virtuagym.presentation.screen.workout.browser.main.view

import android.content.Intent
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import velrato.android.common.domain.model.goal.DefaultGoalOption
import velrato.android.common.presentation.screen.pro.pricing.view.ProPricingActivity
import velrato.android.virtuagym.presentation.screen.workout.WorkoutTestData
import velrato.android.virtuagym.presentation.screen.workout.editor.model.WorkoutEditorConstructionParameters
import velrato.android.virtuagym.presentation.screen.workout.editor.view.WorkoutEditorActivity
import velrato.android.virtuagym.pro.lasalle45.R

@RunWith(RobolectricTestRunner::class)
class WorkoutOverviewActivityTest {

    /**
     * Passed unchanged as the selected date; the add test expects the same value back as the
     * editor's start day.
     */
    private val day = 1_800_000_000_000L

    @Before
    fun setUp() = WorkoutTestData.logIn()

    @After
    fun tearDown() = WorkoutTestData.reset()

    private fun open(): WorkoutOverviewActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), WorkoutOverviewActivity::class.java)
            .putExtra(WorkoutOverviewActivity.EXTRA_SELECTED_DATE, day)
        // setup() takes the activity through create, start and resume; settle then lets the first
        // load reach the lists.
        val activity = Robolectric.buildActivity(WorkoutOverviewActivity::class.java, intent).setup().get()
        WorkoutTestData.settle()
        return activity
    }

    private fun search(activity: WorkoutOverviewActivity, text: String) {
        activity.findViewById<EditText>(R.id.search).setText(text)
        WorkoutTestData.settle()
    }

    @Test
    fun searchListsTheMatchingWorkoutAndAFreeUserWithOneGetsTheUpgradeInsteadOfASecond() {
        WorkoutTestData.storeWorkout("Leg day")
        WorkoutTestData.storeWorkout("Arm day")
        val activity = open()

        search(activity, "Leg")
        val list = activity.findViewById<RecyclerView>(R.id.filtered_list)
        assertEquals(1, list.adapter!!.itemCount)
        // Only one row matches "Leg"; position 0 has a view holder only once the list is laid out,
        // else !! throws.
        assertEquals("Leg day", list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<TextView>(R.id.workout_name).text.toString())

        // With workouts stored the free user is sent to pricing, and the count of 2 shows add
        // stored no third plan.
        shadowOf(activity).clickMenuItem(R.id.add)
        WorkoutTestData.settle()
        assertEquals(ProPricingActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        assertEquals(2, WorkoutTestData.count("select count(*) from plan"))
    }

    @Test
    fun withNoWorkoutYetAddStoresANewOneAndOpensItInTheEditor() {
        val activity = open()
        // The search text does not name the new workout: the check below expects the new_workout
        // string.
        search(activity, "Zumba")

        shadowOf(activity).clickMenuItem(R.id.add)
        WorkoutTestData.settle()

        val started = shadowOf(activity).nextStartedActivity
        assertEquals(WorkoutEditorActivity::class.java.name, started.component!!.className)
        val parameters = started.getSerializableExtra("extra_construction_parameters") as WorkoutEditorConstructionParameters
        assertEquals(day, parameters.startDayMillis)
        // Matching both id and name checks that the editor's id points at the plan just stored.
        assertEquals(1, WorkoutTestData.count("select count(*) from plan where _id = ? and name = ?", parameters.elraLorLocalId, activity.getString(R.string.new_workout)))
    }

    @Test
    fun aPickedGoalListsOnlyTheWorkoutsOfThatGoal() {
        WorkoutTestData.storeWorkout("Leg day", goal = DefaultGoalOption.LOSE_WEIGHT)
        WorkoutTestData.storeWorkout("Arm day", goal = DefaultGoalOption.BUILD_MUSCLE)
        val activity = open()

        activity.findViewById<View>(R.id.goal_filter_button).performClick()
        WorkoutTestData.settle()
        // The sheet only exists after the filter button's click has been settled.
        val sheet = activity.filterOptionFragment.requireDialog()
        val options = sheet.findViewById<RecyclerView>(R.id.list)
        (0 until options.adapter!!.itemCount).map { options.findViewHolderForAdapterPosition(it)!!.itemView }
            .first { it.findViewById<TextView>(R.id.name).text == activity.getString(R.string.plan_goal_2_build_muscle) }.performClick()
        // The positive button confirms the picked goal before the list is read.
        sheet.findViewById<View>(R.id.positive_button).performClick()
        WorkoutTestData.settle()

        val list = activity.findViewById<RecyclerView>(R.id.filtered_list)
        assertEquals(1, list.adapter!!.itemCount)
        assertEquals("Arm day", list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<TextView>(R.id.workout_name).text.toString())
    }

    @Test
    fun draggingTheListOfFoundWorkoutsShowsNoLoader() {
        WorkoutTestData.storeWorkout("Leg day")
        val activity = open()
        search(activity, "Leg")

        val list = activity.findViewById<RecyclerView>(R.id.filtered_list)
        val t = SystemClock.uptimeMillis()
        // A drag of 200 px upward, from y 300 to y 100 over 100 ms, sent as down, move and up
        // sharing one down time.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100f, 300f, 0))
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100f, 100f, 0))
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100f, 100f, 0))
        WorkoutTestData.settle()

        assertEquals(View.GONE, activity.findViewById<View>(R.id.loader).visibility)
    }
}
