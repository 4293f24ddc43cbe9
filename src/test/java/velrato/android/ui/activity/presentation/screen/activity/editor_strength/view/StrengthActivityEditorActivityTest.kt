/*
 * Tests the strength set editor screen, started by Robolectric with an ActivityInfo in its intent.
 * Reps and weight typed into the inputs come back in the result intent's ActivityInfo after the
 * toolbar back arrow is tapped. A reps value of 300 puts an error on the input and leaves the
 * set's reps at 12. returnedSet reads set 0 from the shadowed result intent, so it only works
 * after the back arrow has set a result.
 */
package velrato.android.ui.activity.presentation.screen.activity.editor_strength.view

import android.app.Activity
import android.content.Intent
import android.widget.EditText
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import velrato.android.activity_core.domain.model.activityinfo.ActivityInfo
import velrato.android.virtuagym.presentation.screen.activity.ExerciseRows
import velrato.android.virtuagym.pro.lasalle45.R

@RunWith(RobolectricTestRunner::class)
class StrengthActivityEditorActivityTest {

    private lateinit var activity: StrengthActivityEditorActivity

    @Before
    fun setUp() {
        ExerciseRows.logIn()
        // The same id 12 is given both to the activity fixture and to the definition named "Squat"
        // that its model is built from.
        val info = ActivityInfo(ExerciseRows.activity(12), ExerciseRows.model(ExerciseRows.definition(12, "Squat")))
        // The extra keys are plain strings the screen must read under the same names. Position 0
        // selects set index 0, which is why returnedSet reads strengthSets[0].
        val intent = Intent(RuntimeEnvironment.getApplication(), StrengthActivityEditorActivity::class.java)
            .putExtra("extra_activity_info", info)
            .putExtra("extra_selected_set_position", 0)
        // setup() moves the activity through create, start and resume, so the views exist before
        // findViewById.
        activity = Robolectric.buildActivity(StrengthActivityEditorActivity::class.java, intent).setup().get()
    }

    @After
    fun tearDown() = ExerciseRows.logOut()

    /**
     * If the extra is missing or activity is null, the cast or !! throws instead of failing an
     * assertion.
     */
    private fun returnedSet() = (shadowOf(activity).resultIntent.getSerializableExtra("extra_activity_info") as ActivityInfo).activity!!.strengthSets[0]

    @Test
    fun theTypedRepsAndWeightOfTheSetGoBackToThePlayer() {
        activity.findViewById<EditText>(R.id.input_set_value).setText("15")
        activity.findViewById<EditText>(R.id.input_weight).setText("25")
        ExerciseRows.tapBackArrow(activity.findViewById(R.id.toolbar))

        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        // Reps and weight are compared as one Pair, so a mismatch reports both values; weight is
        // the Float 25f read through weight.value.
        assertEquals(15 to 25f, returnedSet().reps to returnedSet().weight.value)
    }

    @Test
    fun tooManyRepsAreRefusedWithAMessageAndTheSetKeepsItsValue() {
        activity.findViewById<EditText>(R.id.input_set_value).setText("300")

        // The error is expected right after setText, with no focus change or save in between.
        assertEquals(activity.getString(R.string.input_error_amount_too_large), activity.findViewById<EditText>(R.id.input_set_value).error.toString())
        ExerciseRows.tapBackArrow(activity.findViewById(R.id.toolbar))
        // The back arrow still returns a result after the refusal, and set 0 reads back 12 reps,
        // not 300.
        assertEquals(12, returnedSet().reps)
    }
}
