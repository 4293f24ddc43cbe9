/*
 * Screen for one activity's notes: onCreate reads the activity info and flags from the intent,
 * binds both cards, and wires the clicks to the presenter. The presenter saves and then calls
 * finishWithResult.
 */
package velrato.android.ui.activity.presentation.screen.activity.notes.view

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import velrato.android.activity_core.domain.model.activityinfo.ActivityInfo
import velrato.android.common.extensions.setGone
import velrato.android.common.presentation.base.BaseActivity
import velrato.android.ui.activity.injection.InjectorActivityUI
import velrato.android.ui.activity.presentation.screen.activity.notes.presenter.ActivityNotesPresenter
import velrato.android.virtuagym.pro.lasalle45.R
import notes.activity.ActivityNotesClickListener
import javax.inject.Inject

// Shows the workout note and the personal note of an activity; saving stores the personal note
// and hands the activity back as the result.
class ActivityNotesActivity : BaseActivity(), ActivityNotesPresenter.View {

    @Inject
    lateinit var presenter: ActivityNotesPresenter

    private val workoutNote: ActivityNoteCard
        get() = findViewById(R.id.workout_note)

    private val personalNote: ActivityNoteCard
        get() = findViewById(R.id.personal_note)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_activity_notes)
        // Injection must come before the presenter is touched on the next line.
        InjectorActivityUI.activityComponent(this).injectActivityNotesActivity(this)
        presenter.view = this
        // The extra is required: a missing value, or a value of another type, makes this cast
        // throw.
        presenter.activityInfo = intent.getSerializableExtra(EXTRA_ACTIVITY_INFO) as ActivityInfo
        // Auto-save is off unless the caller asks for it.
        presenter.autoSaveEnabled = intent.getBooleanExtra(EXTRA_AUTO_SAVE_ENABLED, false)
        val activity = presenter.activityInfo.activity
        // The workout note card is read only; the personal note card is editable.
        workoutNote.bind(getString(R.string.activity_notes_workout_note), activity?.coachNote, false)
        personalNote.bind(getString(R.string.activity_notes_personal_note), activity?.personalNote, true)
        // Set after bind, so the initial setText does not reach the presenter or trigger an
        // auto-save.
        personalNote.onNoteChanged = { presenter.onPersonalNoteChanged(it) }
        // Each card hides only when its flag is set and its note is null or empty. Both flags
        // default to shown.
        if (intent.getBooleanExtra(EXTRA_WORKOUT_NOTE_HIDE_WHEN_EMPTY, false) && activity?.coachNote.isNullOrEmpty()) workoutNote.setGone()
        if (intent.getBooleanExtra(EXTRA_PERSONAL_NOTE_HIDE_WHEN_EMPTY, false) && activity?.personalNote.isNullOrEmpty()) personalNote.setGone()
        // The numbers match OPTION_WORKOUT_NOTE and OPTION_PERSONAL_NOTE.
        workoutNote.setOnClickListener(ActivityNotesClickListener(this, 1))
        personalNote.setOnClickListener(ActivityNotesClickListener(this, 2))
        findViewById<View>(R.id.save_button).setOnClickListener { presenter.save() }
    }

    override fun showSelectedOption(option: Int) {
        workoutNote.setSelected(option == ActivityNotesPresenter.OPTION_WORKOUT_NOTE, false)
        // Only the personal note asks for focus, and only while it is enabled.
        personalNote.setSelected(option == ActivityNotesPresenter.OPTION_PERSONAL_NOTE, true)
    }

    override fun finishWithResult() {
        // Returns the same ActivityInfo under the request's key, now holding the edited personal
        // note.
        setResult(Activity.RESULT_OK, Intent().putExtra(EXTRA_ACTIVITY_INFO, presenter.activityInfo))
        finish()
    }

    companion object {
        private const val EXTRA_ACTIVITY_INFO = "extra_activity_info"
        private const val EXTRA_WORKOUT_NOTE_HIDE_WHEN_EMPTY = "extra_workout_note_hide_when_empty"
        private const val EXTRA_PERSONAL_NOTE_HIDE_WHEN_EMPTY = "extra_personal_note_hide_when_empty"
        private const val EXTRA_AUTO_SAVE_ENABLED = "extra_auto_save_enabled"
    }
}
