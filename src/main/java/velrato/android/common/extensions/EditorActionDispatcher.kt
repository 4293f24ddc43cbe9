/*
 * Turns keyboard editor actions into calls on one of five targets, chosen by whichever constructor
 * is used. Kinds 0 and 1 react only to the done action, and kinds 2 to 4 react only to the search
 * action. Every other action falls through with false. The return value tells the platform whether
 * the action was consumed: kinds 0 and 1 always return false, so default handling of done still
 * runs, while the search kinds return true when they act.
 */
package velrato.android.common.extensions

import android.app.AlertDialog
import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import velrato.android.common.presentation.widget.edittext.InputTypedEditText
import velrato.android.common.presentation.widget.search.FixedSearchBar
import velrato.android.common.presentation.widget.search.SearchBar
import velrato.android.virtuagym.presentation.screen.club.finder.view.searchDialog.ClubFinderSearchDialog

/**
 * Editor action listener shared by several views.
 * kind: 0=callback on IME done, 1=InputTypedEditText, 2=FixedSearchBar, 3=SearchBar, 4=ClubFinderSearchDialog
 */
class EditorActionDispatcher private constructor(private val kind: Int, private val target: Any) : TextView.OnEditorActionListener {
    constructor(text: InputTypedEditText) : this(1, text)
    constructor(bar: FixedSearchBar) : this(2, bar)
    constructor(bar: SearchBar) : this(3, bar)
    constructor(dialog: ClubFinderSearchDialog) : this(4, dialog)
    constructor(function: () -> Unit) : this(0, function)

    override fun onEditorAction(textView: TextView?, actionId: Int, keyEvent: KeyEvent?): Boolean {
        when (kind) {
            0 -> {
                val function = target as () -> Unit
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    function()
                }
                return false
            }
            1 -> {
                val text = target as InputTypedEditText
                // The done listener is read on every action, so one assigned after this dispatcher
                // was attached is still used, and a missing one means the action is ignored.
                text.actionDoneListener?.run {
                    if (actionId == EditorInfo.IME_ACTION_DONE) {
                        onActionDone()
                    }
                }
                return false
            }
            2 -> {
                val bar = target as FixedSearchBar
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    bar.onSearchAction()
                    return true
                }
                return false
            }
            3 -> {
                val bar = target as SearchBar
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // Only the keyboard is hidden here, and the search text is left as it is.
                    bar.hideKeyboard()
                    return true
                }
                return false
            }
            else -> {
                val fragment = target as ClubFinderSearchDialog
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // Clicking the positive button runs the same path as a tap on it. The cast
                    // fails if the fragment's dialog is not an AlertDialog.
                    with(fragment.dialog as AlertDialog) {
                        getButton(AlertDialog.BUTTON_POSITIVE).performClick()
                    }
                    return true
                }
                return false
            }
        }
    }
}
