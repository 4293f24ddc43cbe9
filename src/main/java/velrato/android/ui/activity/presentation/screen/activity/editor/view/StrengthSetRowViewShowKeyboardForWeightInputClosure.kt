/*
 * A suspending block that waits the row's keyboardFocusDelay and then focuses the weight input. It
 * selects all the input's text, so typing replaces the current value, and asks
 * softKeyboardController to show the keyboard for that input.
 */
package velrato.android.ui.activity.presentation.screen.activity.editor.view

import androidx.appcompat.widget.AppCompatEditText

import velrato.android.virtuagym.pro.lasalle45.R

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

internal class StrengthSetRowViewShowKeyboardForWeightInputClosure(
    private val rowView: StrengthSetRowView
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        delay(rowView.keyboardFocusDelay)
        rowView.findViewById<AppCompatEditText>(R.id.weight_input)?.requestFocus()
        rowView.findViewById<AppCompatEditText>(R.id.weight_input)?.selectAll()
        rowView.softKeyboardController.showKeyboardExplicitlyDeferred(rowView.findViewById(R.id.weight_input))
    }
}
