/*
 * Handles the clicks on the coach's note overview screen, chosen by the id given at construction.
 * Id 0 starts the note composer for the presenter's current note type, and any other id opens the
 * category spinner of the fragment's view.
 */
package coach.note.listener

import android.content.Intent
import android.view.View
import android.widget.Spinner
import velrato.android.virtuagym.presentation.screen.coach.client.note.compose.view.ComposeNoteActivity
import velrato.android.virtuagym.presentation.screen.coach.client.note.overview.view.NoteOverviewFragment
import velrato.android.virtuagym.pro.lasalle45.R
import java.io.Serializable

class NoteOverviewClickListener(private val fragment: NoteOverviewFragment, private val id: Int) : View.OnClickListener {

    override fun onClick(v: View) {
        when (id) {
            // Compose a new note of the current note type
            0 -> {
                val presenter = fragment.presenter
                val navigator = presenter.navigator
                val activity = navigator.activity
                val intent = Intent(activity, ComposeNoteActivity::class.java)
                intent.putExtra("extra_type", presenter.noteType)
                // The cast to Serializable? picks the Serializable putExtra overload, so the local
                // note id extra is stored as null and the composer gets no existing note.
                intent.putExtra("extra_local_note_id", null as Serializable?)
                navigator.activity.startActivity(intent)
            }

            // Open the category dropdown
            else -> {
                // If the fragment has no view yet, or the category view is not a Spinner, this
                // cast throws.
                val spinnerView = fragment.view?.findViewById<View>(R.id.category) as Spinner
                spinnerView.performClick()
            }
        }
    }
}
