package velrato.android.virtuagym.presentation.screen.activity.editor.view

import androidx.appcompat.widget.AppCompatEditText

import velrato.android.virtuagym.pro.lasalle45.R

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

/**
 * Waits for the focus delay of the view, then selects its speed input field.
 */
internal class CardioEditorViewSelectSpeedClosure(
    private val view: CardioEditorView
) : suspend (CoroutineScope) -> Unit {

    /**
     * After view.focusDelayMillis, this posts click code 1 for the speed field. The delay is read
     * from the view each time it runs.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        delay(view.focusDelayMillis)
        EditorPostHelper.postFocusRunnable(
            view,
            1,
            view.findViewById<AppCompatEditText>(R.id.speed_input_text)
        )
    }
}
