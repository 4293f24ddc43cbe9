package velrato.android.virtuagym.presentation.screen.coach.client.note.compose.view

import android.content.Intent
import android.os.Looper.getMainLooper
import android.widget.Spinner
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import velrato.android.coaching.domain.model.note.MemberNoteType
import velrato.android.virtuagym.pro.lasalle45.R

// J95: a note opened for a type starts with that type chosen in the recipient spinner.
@RunWith(RobolectricTestRunner::class)
class ComposeNoteActivityTest {

    @Test
    fun opensOnTheGivenNoteType() {
        val intent = Intent(RuntimeEnvironment.getApplication(), ComposeNoteActivity::class.java)
            .putExtra("extra_type", MemberNoteType.COACHING)
        val activity = Robolectric.buildActivity(ComposeNoteActivity::class.java, intent).setup().get()
        shadowOf(getMainLooper()).idle()

        val spinner = activity.findViewById<Spinner>(R.id.to_spinner)
        assertEquals(activity.getString(R.string.note_type_coaching), spinner.selectedItem)
    }
}
