/*
 * Wraps an inflated EditText and a clear button. Every text change, including ones from setText,
 * setQuery, initialize and the clear button, first updates the clear button and then reaches the
 * listener. hideKeyboard hides the soft keyboard and drops focus, and both search actions and
 * clearing end there.
 */
package velrato.android.common.presentation.widget.search

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import androidx.annotation.StringRes
import androidx.core.widget.doAfterTextChanged
import velrato.android.common.extensions.EditorActionDispatcher
import velrato.android.common.extensions.hideKeyboard
import velrato.android.virtuagym.pro.lasalle45.R

/**
 * A search field that stays in place; every change of its text goes to the listener. The clear
 * button shows while there is text, or always once the bar is fixed.
 */
class FixedSearchBar(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    interface Listener {
        fun onSearchTextChanged(searchText: String?)
    }

    private var listener: Listener? = null
    private val searchView: EditText
    private val clearButton: View

    /**
     * Setting this recomputes the clear button right away, so setupAsFixedTextSearchbar shows the
     * button even over empty text.
     */
    var isFixed = false
        set(value) {
            field = value
            updateClearButton()
        }

    init {
        View.inflate(context, R.layout.widget_fixed_search_bar, this)
        searchView = findViewById(R.id.search)
        clearButton = findViewById(R.id.search_clear)
        clearButton.setOnClickListener {
            // Emptying the text fires the text watcher, so the listener hears an empty string
            // before the keyboard is hidden.
            searchView.setText("")
            onSearchCleared()
        }
        searchView.setOnEditorActionListener(EditorActionDispatcher(this))
        searchView.doAfterTextChanged {
            updateClearButton()
            listener?.onSearchTextChanged(it?.toString())
        }
        // Sets the starting state here, since the watcher runs only once the text changes.
        updateClearButton()
    }

    fun setListener(listener: Listener) {
        this.listener = listener
    }

    fun setHint(@StringRes hintResId: Int) {
        searchView.setHint(hintResId)
    }

    fun setText(text: String?) {
        searchView.setText(text)
    }

    fun setQuery(query: String?) {
        setText(query)
        // Moves the cursor to the end of the new text.
        searchView.setSelection(searchView.text.length)
    }

    fun initialize() {
        setText("")
        searchView.clearFocus()
    }

    fun showWithAnimation() {
        // Starts fully transparent so the bar fades in.
        alpha = 0f
        visibility = View.VISIBLE
        animate().alpha(1f).start()
    }

    fun setupAsFixedTextSearchbar() {
        isFixed = true
    }

    fun hideKeyboard() {
        searchView.hideKeyboard()
        searchView.clearFocus()
    }

    fun onSearchAction() {
        hideKeyboard()
    }

    fun onSearchCleared() {
        hideKeyboard()
    }

    private fun updateClearButton() {
        clearButton.visibility = if (isFixed || searchView.text.isNotEmpty()) View.VISIBLE else View.GONE
    }
}
