/*
 * Lets the user type or edit a note for an activity. The note arrives in the launching intent
 * under EXTRA_NOTE. The title reads add when that note is null or empty and edit otherwise. On
 * finish, the field's text is put back under the same key and returned with RESULT_OK.
 */
package velrato.android.ui.activity.presentation.screen.activity.editnote.view

import android.app.Activity
import android.os.Bundle
import velrato.android.common.presentation.base.BaseActivity
import velrato.android.virtuagym.pro.lasalle45.R
import kotlinx.android.synthetic.main.activity_player_edit_note_view.*

class ActivityPlayerEditNoteActivity : BaseActivity() {

    companion object {
        internal const val EXTRA_NOTE: String = "extra_activity_note"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_player_edit_note_view)
        // The toolbar becomes the support action bar here, before supportActionBar is read for the
        // title below.
        setSupportActionBar(toolbar)
        displayBackArrow(toolbar)

        val noteText = intent.getStringExtra(EXTRA_NOTE)
        if (noteText.isNullOrEmpty()) {
            supportActionBar?.title = resources.getString(R.string.add_note)
        } else {
            supportActionBar?.title = resources.getString(R.string.edit_note)
        }

        setSystemUI(SystemUiDisplayOptions.WHITE_STATUSBAR_REGULAR_NAV)
        setNavigationBarColor(R.color.white_fifty_percent_alpha, root_view)

        val noteFromInstanceState = intent.getStringExtra(EXTRA_NOTE)
        activity_note.setText(noteFromInstanceState)
        // Places the cursor after the last character.
        activity_note.setSelection(activity_note.text.length)
    }

    override fun finish() {
        // Return the edited note text as the result
        val noteBundle = intent
        // Runs on any call to finish, so leaving this way returns RESULT_OK with whatever text is
        // in the field, even if it was not changed.
        noteBundle.putExtra(EXTRA_NOTE, activity_note.text.toString())
        setResult(Activity.RESULT_OK, noteBundle)

        super.finish()
    }
}
