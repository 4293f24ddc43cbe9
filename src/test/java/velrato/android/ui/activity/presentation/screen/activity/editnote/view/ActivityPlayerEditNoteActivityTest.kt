/*
 * Logs in through ExerciseRows before each test and out after it. The test starts the note editor
 * with the note "Slow" and checks the action bar title. It appends to the text and leaves through
 * the toolbar's back arrow. It then checks that the result is OK and that the result intent
 * carries the edited note under the same extra key.
 */
package velrato.android.ui.activity.presentation.screen.activity.editnote.view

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
import velrato.android.virtuagym.presentation.screen.activity.ExerciseRows
import velrato.android.virtuagym.pro.lasalle45.R

@RunWith(RobolectricTestRunner::class)
class ActivityPlayerEditNoteActivityTest {

    @Before
    fun setUp() = ExerciseRows.logIn()

    @After
    fun tearDown() = ExerciseRows.logOut()

    @Test
    fun theEditedNoteGoesBackToThePlayer() {
        val intent = Intent(RuntimeEnvironment.getApplication(), ActivityPlayerEditNoteActivity::class.java)
            .putExtra("extra_activity_note", "Slow")
        val activity = Robolectric.buildActivity(ActivityPlayerEditNoteActivity::class.java, intent).setup().get()
        assertEquals(activity.getString(R.string.edit_note), activity.supportActionBar!!.title)

        // append keeps the passed-in "Slow", so the result shows that editing builds on the
        // received note.
        activity.findViewById<EditText>(R.id.activity_note).append(" descent")
        // The toolbar's back arrow is tapped, not the system back.
        ExerciseRows.tapBackArrow(activity.findViewById(R.id.toolbar))

        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        // The input and the result use the same extra key.
        assertEquals("Slow descent", shadowOf(activity).resultIntent.getStringExtra("extra_activity_note"))
    }
}
