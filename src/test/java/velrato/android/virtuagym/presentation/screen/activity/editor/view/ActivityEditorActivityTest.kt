/*
 * Tests of the activity editor as the detail screen opens it. openEditor builds the detail screen
 * for a definition, taps one of its fields, takes the intent that the tap started, and builds the
 * editor from that intent. save taps the toolbar's back arrow and reads the ActivityEditableData
 * from the editor's result. detail and editorIntent are kept in fields so the note test can hand
 * the result back to the same detail screen. setUp inserts Squat (id 12, the default strength
 * definition) and Run (id 13).
 */
package velrato.android.virtuagym.presentation.screen.activity.editor.view

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import velrato.android.activity_core.domain.model.activityeditabledata.ActivityEditableData
import velrato.android.activity_core.domain.model.activityeditabledata.ActivityFlowConfig
import velrato.android.common.data.unit.Timestamp
import velrato.android.common.domain.conversion.totalSeconds
import velrato.android.virtuagym.presentation.screen.activity.ExerciseRows
import velrato.android.virtuagym.presentation.screen.activity.detail.view.ActivityDetailActivity
import velrato.android.virtuagym.pro.lasalle45.R

@RunWith(RobolectricTestRunner::class)
class ActivityEditorActivityTest {

    private lateinit var detail: ActivityDetailActivity
    private lateinit var editorIntent: Intent

    @Before
    fun setUp() {
        ExerciseRows.logIn()
        // Run's extra text begins with a comma, so its activitytype and hasdistance keys are
        // appended after the defaults.
        ExerciseRows.insert(listOf(ExerciseRows.definition(12, "Squat"), ExerciseRows.definition(13, "Run", ""","activitytype":1,"hasdistance":1""")))
    }

    @After
    fun tearDown() = ExerciseRows.logOut()

    /** The detail screen of definition [id] [name], as the library opens it; the editor is what tapping [field] there starts. */
    private fun openEditor(id: Long, name: String, field: (ActivityDetailActivity) -> View?): ActivityEditorActivity {
        val config = ActivityFlowConfig.Builder().timestamp(Timestamp.now()).build()
        val detailIntent = ActivityDetailActivity.createIntent(RuntimeEnvironment.getApplication(), -1, id, config)
        detail = Robolectric.buildActivity(ActivityDetailActivity::class.java, detailIntent).setup().get()
        // Tiles appear only after the definition has loaded, so the wait covers both the title and
        // the field.
        ExerciseRows.idleUntil { detail.findViewById<Toolbar>(R.id.toolbar).title == name && field(detail) != null }
        field(detail)!!.performClick()
        // The started intent is kept so the editor is built from it and the detail can later match
        // the result to it.
        editorIntent = shadowOf(detail).nextStartedActivity
        return Robolectric.buildActivity(ActivityEditorActivity::class.java, editorIntent).setup().get()
    }

    /** The first tile of a data collection on the detail screen (duration, or the first set). */
    private fun firstTile(collection: Int) = { it: ActivityDetailActivity -> it.findViewById<View>(collection).findViewById<View>(R.id.amount)?.parent as View? }

    /** Saves through the toolbar's back arrow and reads the data the detail screen takes back. */
    private fun save(editor: ActivityEditorActivity): ActivityEditableData {
        // The back arrow saves: the editor finishes with RESULT_OK and the edited data.
        ExerciseRows.tapBackArrow(editor.findViewById(R.id.toolbar))
        assertEquals(Activity.RESULT_OK, shadowOf(editor).resultCode)
        return shadowOf(editor).resultIntent.getSerializableExtra("extra_editable_data") as ActivityEditableData
    }

    @Test
    fun aPersonalNoteTypedInTheEditorShowsOnTheDetail() {
        val editor = openEditor(12, "Squat") { it.findViewById(R.id.add_note_container) }
        editor.findViewById<EditText>(R.id.note_text).setText("Knees out")
        ExerciseRows.tapBackArrow(editor.findViewById(R.id.toolbar))

        assertEquals(Activity.RESULT_OK, shadowOf(editor).resultCode)
        // Delivers the editor's result to the detail screen as if the editor had returned to it.
        shadowOf(detail).receiveResult(editorIntent, Activity.RESULT_OK, shadowOf(editor).resultIntent)
        ExerciseRows.idleUntil { detail.findViewById<TextView>(R.id.personal_note_text).text == "Knees out" }
        assertEquals("Knees out", detail.findViewById<TextView>(R.id.personal_note_text).text.toString())
    }

    @Test
    fun cardioMinutesAndDistanceTypedInTheEditorAreHandedBack() {
        val editor = openEditor(13, "Run", firstTile(R.id.cardio_data_collection))
        val cardio = editor.findViewById<View>(R.id.cardio_editor_view)
        // The editor focuses the hours field when it opens; waiting for that keeps the later focus
        // changes in order.
        ExerciseRows.idleUntil { cardio.findViewById<View>(R.id.hours_text).hasFocus() }

        // Tapping the field's background moves focus to the minutes input.
        cardio.findViewById<View>(R.id.minutes_input_background).performClick()
        ExerciseRows.idleUntil { cardio.findViewById<View>(R.id.minutes_text).hasFocus() }
        cardio.findViewById<EditText>(R.id.minutes_text).setText("25")
        cardio.findViewById<View>(R.id.distance_input_background).performClick()
        ExerciseRows.idleUntil { cardio.findViewById<View>(R.id.distance_input_text).hasFocus() }
        cardio.findViewById<EditText>(R.id.distance_input_text).setText("5")
        val data = save(editor)

        // 25 minutes with no hours typed gives 25 × 60 = 1500 seconds.
        assertEquals(1500, data.duration.totalSeconds)
        assertEquals(5f, data.distance.value)
    }

    @Test
    fun strengthRepsAnAddedSetAndRestAppliedToAllAreHandedBack() {
        val editor = openEditor(12, "Squat", firstTile(R.id.strength_data_collection))
        val strength = editor.findViewById<View>(R.id.strength_editor_view)

        // Reps typed before a set is added; the new set takes the same 8, as the expected pairs
        // show.
        strength.findViewById<EditText>(R.id.set_value_input).setText("8")
        strength.findViewById<View>(R.id.add_set_button_background).performClick()
        // Opens the rest sheet, which shows as a dialog of restSelectionFragment.
        strength.findViewById<View>(R.id.rest_value_input_background).performClick()
        ExerciseRows.idleUntil { editor.restSelectionFragment.dialog?.isShowing == true }
        val sheet = editor.restSelectionFragment.requireDialog()
        // One step back from the definition's 45 second rest gives the 40 seconds that the
        // assertion expects.
        sheet.findViewById<View>(R.id.arrow_backward).performClick()
        // Applies the rest to every set, the added one included.
        sheet.findViewById<View>(R.id.apply_to_all_text_button).performClick()
        val data = save(editor)

        assertEquals(listOf(8 to 40, 8 to 40), data.sets.map { it.reps to it.restSeconds })
    }

    @Test
    fun aTypedWeightIsKeptWhenASetIsAdded() {
        val editor = openEditor(12, "Squat", firstTile(R.id.strength_data_collection))
        val strength = editor.findViewById<View>(R.id.strength_editor_view)

        // A weight with two decimals, to show that the added set copies it without rounding.
        strength.findViewById<EditText>(R.id.weight_input).setText("22.75")
        strength.findViewById<View>(R.id.add_set_button_background).performClick()
        val data = save(editor)

        assertEquals(listOf(22.75f, 22.75f), data.sets.map { it.weight.value })
    }
}
