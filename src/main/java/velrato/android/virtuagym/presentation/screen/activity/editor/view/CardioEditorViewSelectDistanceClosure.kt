package velrato.android.virtuagym.presentation.screen.activity.editor.view

import androidx.appcompat.widget.AppCompatEditText

import velrato.android.virtuagym.pro.lasalle45.R

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

/**
 * Waits for the focus delay of the view, then selects its distance input field.
 */
internal class CardioEditorViewSelectDistanceClosure(
    private val view: CardioEditorView
) : suspend (CoroutineScope) -> Unit {

    /**
     * The wait uses view.focusDelayMillis, 200 ms by default, read when the closure runs, then
     * posts click code 0 for the distance field.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        delay(view.focusDelayMillis)
        EditorPostHelper.postFocusRunnable(
            view,
            0,
            view.findViewById<AppCompatEditText>(R.id.distance_input_text)
        )
    }
}
