package velrato.android.virtuagym.presentation.screen.activity.editor.view

import android.view.View
import androidx.appcompat.widget.AppCompatEditText
import velrato.android.virtuagym.pro.lasalle45.R

class CardioEditorClickListener(private val view: CardioEditorView, private val inputFieldType: Int) : View.OnClickListener {

    // The posted runnable focuses: 0 distance, 1 speed, 2 hours, 3 minutes, 4 seconds, 5 calories
    override fun onClick(v: View) {
        // Click codes differ from runnable codes. Click 0 to 2 are hours, minutes and seconds, 3
        // is distance, 4 is speed and 5 is calories. Each click posts the runnable code for that
        // field.
        when (inputFieldType) {
            0 -> {
                // Posting runs the focus change after this click has been handled, not inside it.
                view.findViewById<AppCompatEditText>(R.id.hours_text).post(CardioEditorFocusRunnable(view, 2))
            }
            1 -> {
                view.findViewById<AppCompatEditText>(R.id.minutes_text).post(CardioEditorFocusRunnable(view, 3))
            }
            2 -> {
                view.findViewById<AppCompatEditText>(R.id.seconds_text).post(CardioEditorFocusRunnable(view, 4))
            }
            3 -> {
                view.findViewById<AppCompatEditText>(R.id.distance_input_text).post(CardioEditorFocusRunnable(view, 0))
            }
            4 -> {
                view.findViewById<AppCompatEditText>(R.id.speed_input_text).post(CardioEditorFocusRunnable(view, 1))
            }
            5 -> {
                view.findViewById<AppCompatEditText>(R.id.calories_input_text).post(CardioEditorFocusRunnable(view, 5))
            }
            else -> {
                // Any other code, such as 6 for the rest field, focuses no field and reports a rest
                // click at -1, the activity-level rest.
                view.listener.onRestClicked(-1)
            }
        }
    }
}
