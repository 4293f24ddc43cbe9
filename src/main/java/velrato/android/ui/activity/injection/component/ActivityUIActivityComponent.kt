/*
 * Injection entry points for three screen activities of the activity UI.
 * InjectorActivityUI.activityComponent returns this type, and each activity passes itself to its
 * own method to have its @Inject fields filled.
 */
package velrato.android.ui.activity.injection.component

import velrato.android.ui.activity.presentation.screen.activity.editor_strength.view.StrengthActivityEditorActivity
import velrato.android.ui.activity.presentation.screen.activity.history.view.ActivityHistoryActivity
import velrato.android.ui.activity.presentation.screen.activity.notes.view.ActivityNotesActivity

interface ActivityUIActivityComponent {
    fun injectActivityHistoryActivity(activity: ActivityHistoryActivity)
    fun injectStrengthActivityEditorActivity(activity: StrengthActivityEditorActivity)
    fun injectActivityNotesActivity(activity: ActivityNotesActivity)
}
