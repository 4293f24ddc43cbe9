/*
 * Holds one activity's notes for the notes screen. The screen must assign view and activityInfo
 * before it calls any method.
 */
package velrato.android.ui.activity.presentation.screen.activity.notes.presenter

import kotlinx.coroutines.launch
import velrato.android.activity_core.domain.model.activityinfo.ActivityInfo
import velrato.android.activity_core.domain.model.activityinfo.ActivityInfoInteractor
import velrato.android.common.extensions.runSingleAsync
import velrato.android.common.presentation.base.ScreenPresenter
import javax.inject.Inject

// The notes of one activity: the coach's workout note (option 1, read only) and the user's own
// personal note (option 2), which is stored with the activity on save.
class ActivityNotesPresenter @Inject constructor() : ScreenPresenter() {

    @Inject
    lateinit var activityInfoInteractor: ActivityInfoInteractor

    lateinit var view: View
    lateinit var activityInfo: ActivityInfo
    /**
     * When true, each change to the personal note is saved right away, instead of only on save.
     */
    var autoSaveEnabled = false
    var selectedOption = OPTION_WORKOUT_NOTE
        private set

    fun selectOption(option: Int) {
        selectedOption = option
        // The option is stored before the view is told, so selectedOption already matches while
        // the view updates.
        view.showSelectedOption(option)
    }

    fun onPersonalNoteChanged(note: String) {
        // With no activity, the change is dropped, though auto-save still runs.
        activityInfo.activity?.personalNote = note
        if (autoSaveEnabled) scope.launch { activityInfoInteractor.saveActivity(activityInfo).runSingleAsync() }
    }

    fun save() {
        scope.launch {
            activityInfoInteractor.saveActivity(activityInfo).runSingleAsync()
            // The screen finishes only after the save call has returned inside the coroutine.
            view.finishWithResult()
        }
    }

    interface View {
        fun showSelectedOption(option: Int)
        fun finishWithResult()
    }

    companion object {
        const val OPTION_WORKOUT_NOTE = 1
        const val OPTION_PERSONAL_NOTE = 2
    }
}
