/*
 * Commits the typed value of one cardio field when that field loses focus, with one listener per
 * field named by its code; gaining focus does nothing. On focus loss the field's text is parsed.
 * Distance, calories and speed go straight to the view's listener. Hours, minutes and seconds are
 * stored in the view's own fields, and then updateDuration() rebuilds the duration from all three.
 * Text that will not parse leaves distance, calories and speed unreported, but a duration part is
 * reset to 0 and its text is rewritten.
 */
package velrato.android.virtuagym.presentation.screen.activity.editor.view

import android.view.View
import androidx.appcompat.widget.AppCompatEditText
import velrato.android.virtuagym.pro.lasalle45.R

class CardioEditorFocusListener(private val view: CardioEditorView, private val inputFieldType: Int) : View.OnFocusChangeListener {

    // 0 hours, 1 minutes, 2 seconds, 3 distance, 4 calories, otherwise speed
    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        when (inputFieldType) {
            3 -> if (!hasFocus) {
                try {
                    // Blank text or a comma decimal such as "1,5" makes toFloat throw, so the last
                    // reported distance stays in force.
                    val distance = view.findViewById<AppCompatEditText>(R.id.distance_input_text).text.toString().toFloat()
                    view.listener.onDistanceChanged(distance)
                } catch (ignored: NumberFormatException) {
                }
            }
            4 -> if (!hasFocus) {
                try {
                    // toInt also rejects decimals such as "12.5", so calories are reported only
                    // for whole numbers.
                    val calories = view.findViewById<AppCompatEditText>(R.id.calories_input_text).text.toString().toInt()
                    view.listener.onCaloriesChanged(calories)
                } catch (ignored: NumberFormatException) {
                }
            }
            0 -> if (!hasFocus) {
                try {
                    // The new hours value is stored before updateDuration runs, so the recomputed
                    // duration uses it together with the stored minutes and seconds.
                    view.hours = view.findViewById<AppCompatEditText>(R.id.hours_text).text.toString().toInt()
                    view.updateDuration()
                } catch (ignored: NumberFormatException) {
                    // A cleared hours field becomes 0 and shows "0", but updateDuration is not
                    // called on this path.
                    view.hours = 0
                    view.findViewById<AppCompatEditText>(R.id.hours_text).setText(view.hours.toString())
                }
            }
            1 -> if (!hasFocus) {
                try {
                    view.minutes = view.findViewById<AppCompatEditText>(R.id.minutes_text).text.toString().toInt()
                    view.updateDuration()
                } catch (ignored: NumberFormatException) {
                    view.minutes = 0
                    view.findViewById<AppCompatEditText>(R.id.minutes_text).setText(view.minutes.toString())
                }
            }
            2 -> if (!hasFocus) {
                try {
                    view.seconds = view.findViewById<AppCompatEditText>(R.id.seconds_text).text.toString().toInt()
                    view.updateDuration()
                } catch (ignored: NumberFormatException) {
                    view.seconds = 0
                    view.findViewById<AppCompatEditText>(R.id.seconds_text).setText(view.seconds.toString())
                }
            }
            else -> if (!hasFocus) {
                try {
                    // Any code outside 0–4 lands here, so this listener handles the speed field.
                    val speed = view.findViewById<AppCompatEditText>(R.id.speed_input_text).text.toString().toFloat()
                    view.listener.onSpeedChanged(speed)
                } catch (ignored: NumberFormatException) {
                }
            }
        }
    }
}
