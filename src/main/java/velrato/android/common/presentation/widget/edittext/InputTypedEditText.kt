/*
 * EditText that sets the Done keyboard action, keeps one optional OnActionDoneListener and lets
 * callers replace its whole input filter array.
 */
package velrato.android.common.presentation.widget.edittext

import android.content.Context
import android.text.InputFilter
import android.util.AttributeSet
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import velrato.android.common.extensions.EditorActionDispatcher

/**
 * EditText with a done action whose input filters can be set.
 */
class InputTypedEditText(context: Context, attrs: AttributeSet) : EditText(context, attrs) {
    /**
     * Readable by anyone but assignable only through setActionDoneListener, which takes a non-null
     * listener, so once set it cannot be cleared.
     */
    var actionDoneListener: OnActionDoneListener? = null
        private set

    interface OnActionDoneListener {
        fun onActionDone()
    }

    init {
        imeOptions = EditorInfo.IME_ACTION_DONE
        // The editor action listener is built around this view.
        setOnEditorActionListener(EditorActionDispatcher(this))
    }

    fun setActionDoneListener(onActionDoneListener: OnActionDoneListener) {
        actionDoneListener = onActionDoneListener
    }

    fun setInputFilters(inputFilters: Array<InputFilter>) {
        // Replaces every existing filter, including any from layout attributes, rather than adding
        // to them.
        filters = inputFilters
    }

    enum class CustomInputType {
        PASSWORD, EMAIL, NUMBERS
    }

    companion object {
        const val defaultFlag: Int = 0
    }
}
