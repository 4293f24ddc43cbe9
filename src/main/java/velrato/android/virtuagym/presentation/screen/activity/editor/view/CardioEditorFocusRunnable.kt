/*
 * Moves focus to one cardio field, selects all of its text and asks the keyboard controller to
 * show the keyboard for it. CardioEditorClickListener posts it on the target field, so it runs on
 * the UI thread after the current click has been handled. Its codes differ from
 * CardioEditorFocusListener's: here 2 is hours, while there 0 is hours.
 */
package velrato.android.virtuagym.presentation.screen.activity.editor.view

import androidx.appcompat.widget.AppCompatEditText
import velrato.android.virtuagym.pro.lasalle45.R

class CardioEditorFocusRunnable(private val view: CardioEditorView, private val inputFieldType: Int) : Runnable {

    // 0 distance, 1 speed, 2 hours, 3 minutes, 4 seconds, otherwise calories
    override fun run() {
        when (inputFieldType) {
            2 -> {
                // Moving focus away from the current field fires that field's focus listener,
                // which commits its value before this field is selected.
                view.findViewById<AppCompatEditText>(R.id.hours_text).requestFocus()
                // Selecting after focusing means the first keystroke replaces the existing value,
                // for example a "0" left by a reset.
                view.findViewById<AppCompatEditText>(R.id.hours_text).selectAll()
                // Showing the keyboard is deferred until after the focus change. This field gains
                // focus and the soft keyboard is shown for it.
                view.softKeyboardController.showKeyboardExplicitlyDeferred(view.findViewById<AppCompatEditText>(R.id.hours_text))
            }
            3 -> {
                view.findViewById<AppCompatEditText>(R.id.minutes_text).requestFocus()
                view.findViewById<AppCompatEditText>(R.id.minutes_text).selectAll()
                view.softKeyboardController.showKeyboardExplicitlyDeferred(view.findViewById<AppCompatEditText>(R.id.minutes_text))
            }
            4 -> {
                view.findViewById<AppCompatEditText>(R.id.seconds_text).requestFocus()
                view.findViewById<AppCompatEditText>(R.id.seconds_text).selectAll()
                view.softKeyboardController.showKeyboardExplicitlyDeferred(view.findViewById<AppCompatEditText>(R.id.seconds_text))
            }
            1 -> {
                view.findViewById<AppCompatEditText>(R.id.speed_input_text).requestFocus()
                view.findViewById<AppCompatEditText>(R.id.speed_input_text).selectAll()
                view.softKeyboardController.showKeyboardExplicitlyDeferred(view.findViewById<AppCompatEditText>(R.id.speed_input_text))
            }
            0 -> {
                view.findViewById<AppCompatEditText>(R.id.distance_input_text).requestFocus()
                view.findViewById<AppCompatEditText>(R.id.distance_input_text).selectAll()
                view.softKeyboardController.showKeyboardExplicitlyDeferred(view.findViewById<AppCompatEditText>(R.id.distance_input_text))
            }
            else -> {
                view.findViewById<AppCompatEditText>(R.id.calories_input_text).requestFocus()
                view.findViewById<AppCompatEditText>(R.id.calories_input_text).selectAll()
                view.softKeyboardController.showKeyboardExplicitlyDeferred(view.findViewById<AppCompatEditText>(R.id.calories_input_text))
            }
        }
    }
}
