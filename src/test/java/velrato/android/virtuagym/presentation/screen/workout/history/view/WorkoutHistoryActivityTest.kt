/*
 * Seeds a planned Leg day with one done and one open activity, opens the history screen, and
 * checks the row's name and progress before deleting the plan through the long-press menu. The
 * deletion runs through two dialogs, the option list and then a confirmation, and settle must
 * follow so the list can update to its empty state.
 */
package velrato.android.virtuagym.presentation.screen.workout.history.view

import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import velrato.android.activity_core.domain.db.activity.operation.InsertActivities
import velrato.android.activity_core.domain.db.planinstance.operation.InsertPlanInstances
import velrato.android.activity_core.domain.model.planinstance.PlanInstance
import velrato.android.common.data.unit.Timestamp
import velrato.android.virtuagym.presentation.screen.workout.WorkoutTestData
import velrato.android.virtuagym.pro.lasalle45.R

@RunWith(RobolectricTestRunner::class)
class WorkoutHistoryActivityTest {

    @Before
    fun setUp() = WorkoutTestData.logIn()

    @After
    fun tearDown() = WorkoutTestData.reset()

    @Test
    fun listsThePlannedWorkoutWithItsProgressAndDeletingItOnAllDaysEmptiesTheList() {
        val plan = WorkoutTestData.storeWorkout("Leg day")
        val start = Timestamp.now().startOfDay()
        // The instance runs from today's start to six days later; the activities below are built
        // from its local id after it is inserted.
        val planned = PlanInstance(null, null, plan.localId, null, start, start.plusDays(6), 7L, false, true)
        runBlocking {
            InsertPlanInstances(listOf(planned)).execute()
            // Both entries sit on day 0 with orders 1 and 2, one done, which the row shows as 1/2.
            InsertActivities(listOf(
                WorkoutTestData.activity(0, 1, start, planned.localId, done = true),
                WorkoutTestData.activity(0, 2, start, planned.localId)
            )).execute()
        }
        val activity = Robolectric.buildActivity(WorkoutHistoryActivity::class.java).setup().get()
        WorkoutTestData.settle()

        val row = activity.findViewById<RecyclerView>(R.id.list).findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("Leg day", row.findViewById<TextView>(R.id.name).text.toString())
        assertEquals("1/2", row.findViewById<TextView>(R.id.progress).text.toString())

        row.performLongClick()
        val options = ShadowDialog.getLatestDialog() as AlertDialog
        // Picks position 0 of the options, then button_ok on the dialog that follows.
        options.listView.performItemClick(null, 0, 0)
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.button_ok).performClick()
        WorkoutTestData.settle()

        assertEquals(0, WorkoutTestData.count("select count(*) from plan_instance where deleted = 0"))
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.no_content).visibility)
    }
}
