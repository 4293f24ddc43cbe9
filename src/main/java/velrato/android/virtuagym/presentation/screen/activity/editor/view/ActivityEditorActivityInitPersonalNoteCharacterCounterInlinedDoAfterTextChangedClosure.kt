/*
 * Watches the personal note text. After each edit it scrolls to the note if the length changed,
 * refreshes the character count and writes the text into the presenter. Only afterTextChanged does
 * any work.
 */
package velrato.android.virtuagym.presentation.screen.activity.editor.view

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import velrato.android.virtuagym.pro.lasalle45.R

class ActivityEditorActivityInitPersonalNoteCharacterCounterInlinedDoAfterTextChangedClosure(val activity: ActivityEditorActivity) : TextWatcher {

    override fun afterTextChanged(editable: Editable?) {
        if (editable != null) {
            // The note field's tag holds the length seen at the last edit, and counts as 0 when
            // nothing has been stored yet.
            val previousLength = activity.findViewById<EditText>(R.id.note_text).tag as? Int ?: 0
            val length = editable.toList().size
            // Growing from 5 to 6 characters scrolls, while an edit that keeps the length, such as
            // replacing one character, does not.
            if (previousLength != length) {
                activity.scrollToPersonalNote(activity.keyboardHelper.keyboardHeight)
            }

            activity.findViewById<EditText>(R.id.note_text).tag = length

            // Update the current character count
            activity.updateCharacterCount(editable.length)

            // Update the personal note/workout note in the edit data
            activity.presenter.updateNote(editable.toString())
        }
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) { }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) { }

}
