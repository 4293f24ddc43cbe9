package velrato.android.virtuagym.presentation.screen.workout.editor.view

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.ImageButton
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.core.view.children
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
import org.robolectric.shadows.ShadowDialog
import velrato.android.virtuagym.presentation.screen.workout.WorkoutTestData
import velrato.android.virtuagym.presentation.screen.workout.editor.model.WorkoutEditorConstructionParameters
import velrato.android.virtuagym.pro.lasalle45.R

@RunWith(RobolectricTestRunner::class)
class WorkoutEditorActivityTest {

    @Before
    fun setUp() = WorkoutTestData.logIn()

    @After
    fun tearDown() = WorkoutTestData.reset()

    /** Opened as Navigator.openWorkoutEditor opens it. */
    private fun open(planLocalId: Long): WorkoutEditorActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), WorkoutEditorActivity::class.java)
            .putExtra("extra_construction_parameters", WorkoutEditorConstructionParameters(planLocalId, 1_800_000_000_000L, null, null))
            .putExtra("extra_is_new_workout", false)
            .putExtra("extra_opening_message", 0)
        val editor = Robolectric.buildActivity(WorkoutEditorActivity::class.java, intent).setup().get()
        WorkoutTestData.settle()
        return editor
    }

    /** The toolbar's back arrow, which leaves the editor through its finish(). */
    private fun leave(editor: WorkoutEditorActivity) {
        editor.findViewById<Toolbar>(R.id.toolbar).children.first { it is ImageButton }.performClick()
        WorkoutTestData.settle()
    }

    @Test
    fun renamingTheWorkoutAndLeavingSavesItUnderTheNewName() {
        val plan = WorkoutTestData.storeWorkout("Leg day")
        val editor = open(plan.localId!!)
        assertEquals("Leg day", editor.findViewById<EditText>(R.id.workout_editor_name).text.toString())

        editor.findViewById<EditText>(R.id.workout_editor_name).setText("Heavy legs")
        leave(editor)

        assertEquals(Activity.RESULT_OK, shadowOf(editor).resultCode)
        assertEquals(1, WorkoutTestData.count("select count(*) from plan where _id = ? and name = ?", plan.localId!!, "Heavy legs"))
    }

    @Test
    fun duplicatingTheDayFromTheDayMenuSavesItsActivitiesOnASecondDay() {
        val plan = WorkoutTestData.storeWorkout("Leg day")
        val editor = open(plan.localId!!)

        editor.findViewById<View>(R.id.overflow_menu).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).listView.performItemClick(null, WorkoutEditorDayMenuOption.DUPLICATE_DAY.ordinal, 0)
        WorkoutTestData.settle()
        leave(editor)

        assertEquals(2, WorkoutTestData.count("select count(distinct dayid) from actinst where plan_definition_local_id = ? and timestamp is null and deleted = 0", plan.localId!!))
    }

    @Test
    fun leavingAWorkoutWithoutActivitiesDeletesIt() {
        val plan = WorkoutTestData.storeWorkout("Empty", days = 0)
        val editor = open(plan.localId!!)

        leave(editor)

        assertTrue(shadowOf(editor).resultIntent.getBooleanExtra("extra_workout_deleted", false))
        assertEquals(0, WorkoutTestData.count("select count(*) from plan where _id = ? and deleted = 0", plan.localId!!))
    }
}
