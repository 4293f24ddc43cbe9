package velrato.android.virtuagym.presentation.screen.activity.editor.view

import android.view.View
import android.widget.EditText
import velrato.android.ui.activity.presentation.screen.activity.editor.presenter.ActivityEditorPresenter
import velrato.android.virtuagym.pro.lasalle45.R

/**
 * Focuses the note field and marks it as the focused input.
 */
class ActivityEditorActivityInitPersonalNoteSelectionListenerClosure2(val activity: ActivityEditorActivity) : (View) -> Unit {

    override fun invoke(view: View) {
        activity.focusedInputField = ActivityEditorPresenter.InputFieldType.NOTE

        // With the keyboard already shown it scrolls to the note; otherwise the keyboard is shown
        // after a delay on the note field.
        if (activity.keyboardHelper.keyboardVisible) {
            activity.findViewById<EditText>(R.id.note_text).requestFocus()
            activity.scrollToPersonalNote(activity.keyboardHelper.keyboardHeight)
        } else {
            activity.findViewById<EditText>(R.id.note_text).requestFocus()
            activity.softKeyboardController.showKeyboardExplicitlyDeferred(activity.findViewById<EditText>(R.id.note_text))
        }
    }

}
