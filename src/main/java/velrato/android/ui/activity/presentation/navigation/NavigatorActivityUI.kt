/*
 * Opens the activity notes screen from an injected Android Activity. The activity info and two
 * hide-when-empty flags go into intent extras, and auto-save is always sent as disabled. The
 * screen is started for a result, so the calling Activity receives the outcome in its
 * onActivityResult.
 */
package velrato.android.ui.activity.presentation.navigation

import android.app.Activity
import android.content.Intent
import velrato.android.activity_core.domain.model.activityinfo.ActivityInfo
import velrato.android.ui.activity.presentation.screen.activity.notes.view.ActivityNotesActivity
import javax.inject.Inject

/**
 * The Navigator takes care of opening other activities, and making sure the correct information
 * is sent to those activities
 */

class NavigatorActivityUI @Inject constructor() {

    /**
     * Dagger must fill this field before openActivityNotes is called. Reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var activity: Activity

    fun openActivityNotes(activityInfo: ActivityInfo?, workoutNoteViewHideWhenEmpty: Boolean, personalNoteViewHideWhenEmpty: Boolean) {
        val intent = Intent(activity, ActivityNotesActivity::class.java)
        intent.putExtra("extra_activity_info", activityInfo)
        intent.putExtra("extra_workout_note_hide_when_empty", workoutNoteViewHideWhenEmpty)
        intent.putExtra("extra_personal_note_hide_when_empty", personalNoteViewHideWhenEmpty)
        // This is a fixed false, so callers of this method cannot turn auto-save on.
        intent.putExtra("extra_auto_save_enabled", false)
        // Request code 11 is how the calling Activity's onActivityResult tells this screen's
        // result apart from others.
        activity.startActivityForResult(intent, 11)
    }
}
