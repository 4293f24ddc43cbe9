package velrato.android.virtuagym.presentation.screen.workout.detail.view

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import velrato.android.common.data.unit.Timestamp
import velrato.android.virtuagym.presentation.screen.workout.WorkoutTestData
import velrato.android.virtuagym.presentation.screen.workout.schedule.view.ScheduleWorkoutActivity
import velrato.android.virtuagym.pro.lasalle45.R

@RunWith(RobolectricTestRunner::class)
class WorkoutDetailActivityTest {

    @Before
    fun setUp() = WorkoutTestData.logIn()

    @After
    fun tearDown() = WorkoutTestData.reset()

    @Test
    fun planningATwoDayWorkoutOnTwoWeekdaysStoresThePlannedWorkoutWithItsActivities() {
        val plan = WorkoutTestData.storeWorkout("Leg day", days = 2)
        val start = Timestamp.now().plusDays(1).startOfDay()
        val intent = Intent(RuntimeEnvironment.getApplication(), WorkoutDetailActivity::class.java)
            .putExtra("extra_plan_definition_local_id", plan.localId!!)
            .putExtra("extra_selected_date", start.millis)
        val detail = Robolectric.buildActivity(WorkoutDetailActivity::class.java, intent).setup().get()
        WorkoutTestData.settle()

        detail.findViewById<View>(R.id.fab_button).performClick()
        val scheduleIntent = shadowOf(detail).nextStartedActivity
        assertEquals(ScheduleWorkoutActivity::class.java.name, scheduleIntent.component!!.className)
        assertEquals(plan.localId, scheduleIntent.getLongExtra("extra_plan_definition_local_id", 0))

        val schedule = Robolectric.buildActivity(ScheduleWorkoutActivity::class.java, scheduleIntent).setup().get()
        WorkoutTestData.settle()
        val days = schedule.findViewById<ViewGroup>(R.id.workout_days)
        (0..6).map { days.getChildAt(it) }.first { !it.isSelected }.performClick()
        schedule.findViewById<View>(R.id.action_button).performClick()
        WorkoutTestData.settle()

        assertEquals(Activity.RESULT_OK, shadowOf(schedule).resultCode)
        assertEquals(1, WorkoutTestData.count("select count(*) from plan_instance where user_id = 7 and local_plan_definition_id = ? and start_date = ?", plan.localId!!, start.millis))
        assertTrue(WorkoutTestData.count("select count(*) from actinst where planinst_local_id > 0 and timestamp is not null and deleted = 0") >= 2)
    }
}
