/*
 * Reacts to one chosen IME action: a matching action id calls onAction and consumes the event,
 * while any other id returns false so the editor's default handling proceeds.
 */
package velrato.android.common.presentation.keyboard

import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.TextView

abstract class SimpleEditorActionListener(val action: Action) :
    TextView.OnEditorActionListener {
    override fun onEditorAction(v: TextView, actionId: Int, event: KeyEvent?): Boolean {
        return if (actionId == action.id) {
            onAction()
            true
        } else {
            false
        }
    }

    abstract fun onAction()

    enum class Action(val id: Int) {
        GO(EditorInfo.IME_ACTION_GO),

        DONE(EditorInfo.IME_ACTION_DONE),

        SEARCH(EditorInfo.IME_ACTION_SEARCH),

        NEXT(EditorInfo.IME_ACTION_NEXT);
    }

}
