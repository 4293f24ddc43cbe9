package velrato.android.virtuagym.presentation.screen.activity.editor.view

import androidx.appcompat.widget.AppCompatEditText

import velrato.android.virtuagym.pro.lasalle45.R

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

/**
 * Waits for the focus delay of the view, then selects its hours input field.
 */
internal class CardioEditorViewSelectDurationClosure(
    private val view: CardioEditorView
) : suspend (CoroutineScope) -> Unit {

    /**
     * After view.focusDelayMillis, this posts click code 2 for the hours field, which opens
     * duration editing at its first field.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        delay(view.focusDelayMillis)
        EditorPostHelper.postFocusRunnable(
            view,
            2,
            view.findViewById<AppCompatEditText>(R.id.hours_text)
        )
    }
}
