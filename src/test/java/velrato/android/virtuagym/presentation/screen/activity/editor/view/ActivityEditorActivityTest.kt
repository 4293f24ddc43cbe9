package velrato.android.virtuagym.presentation.screen.activity.editor.view

import android.app.Activity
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
import velrato.android.activity_core.domain.model.activityeditabledata.ActivityFlowConfig
import velrato.android.common.data.unit.Timestamp
import velrato.android.virtuagym.presentation.screen.activity.ExerciseRows
import velrato.android.virtuagym.presentation.screen.activity.detail.view.ActivityDetailActivity
import velrato.android.virtuagym.pro.lasalle45.R

@RunWith(RobolectricTestRunner::class)
class ActivityEditorActivityTest {

    @Before
    fun setUp() {
        ExerciseRows.logIn()
        ExerciseRows.insert(listOf(ExerciseRows.definition(12, "Squat")))
    }

    @After
    fun tearDown() = ExerciseRows.logOut()

    @Test
    fun aPersonalNoteTypedInTheEditorShowsOnTheDetail() {
        val config = ActivityFlowConfig.Builder().timestamp(Timestamp.now()).build()
        val detailIntent = ActivityDetailActivity.createIntent(RuntimeEnvironment.getApplication(), -1, 12, config)
        val detail = Robolectric.buildActivity(ActivityDetailActivity::class.java, detailIntent).setup().get()
        ExerciseRows.idleUntil { detail.findViewById<Toolbar>(R.id.toolbar).title == "Squat" }

        detail.findViewById<View>(R.id.add_note_container).performClick()
        val editorIntent = shadowOf(detail).nextStartedActivity
        val editor = Robolectric.buildActivity(ActivityEditorActivity::class.java, editorIntent).setup().get()
        editor.findViewById<EditText>(R.id.note_text).setText("Knees out")
        ExerciseRows.tapBackArrow(editor.findViewById(R.id.toolbar))

        assertEquals(Activity.RESULT_OK, shadowOf(editor).resultCode)
        shadowOf(detail).receiveResult(editorIntent, Activity.RESULT_OK, shadowOf(editor).resultIntent)
        ExerciseRows.idleUntil { detail.findViewById<TextView>(R.id.personal_note_text).text == "Knees out" }
        assertEquals("Knees out", detail.findViewById<TextView>(R.id.personal_note_text).text.toString())
    }
}
