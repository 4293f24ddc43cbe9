/*
 * Wraps an inflated EditText with a close button; outside the layout editor the bar is injected
 * and painted in the primary colour. setSearchMode switches between shown with the keyboard open
 * and hidden with the keyboard closed. Only the hiding side calls the closed listener, and it is
 * also reached through the close button and through setSearchVisible(false). show makes the bar
 * visible and opens the keyboard only on request.
 */
package velrato.android.common.presentation.widget.search

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.FrameLayout
import androidx.core.widget.doAfterTextChanged
import velrato.android.common.domain.branding.PrimaryColor
import velrato.android.common.domain.conversion.DimensionConverter
import velrato.android.common.extensions.EditorActionDispatcher
import velrato.android.common.extensions.KeyDispatcher
import velrato.android.common.extensions.hideKeyboard
import velrato.android.common.injection.CommonInjector
import velrato.android.common.injection.getViewComponent
import velrato.android.virtuagym.pro.lasalle45.R
import javax.inject.Inject

/**
 * A search field that is shown over the toolbar in search mode; leaving search mode hides it and
 * tells the closed listener.
 */
class SearchBar(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    interface OnQueryTextChangedListener {
        fun onQueryTextChanged(query: String?)
    }

    interface SearchBarClosedListener {
        fun onSearchBarClosed()
    }

    @Inject lateinit var primaryColor: PrimaryColor
    @Inject lateinit var dimensionConverter: DimensionConverter

    private var queryListener: OnQueryTextChangedListener? = null
    private var closedListener: SearchBarClosedListener? = null
    private val searchView: EditText

    init {
        View.inflate(context, R.layout.widget_search_bar, this)
        searchView = findViewById(R.id.search)
        // In the layout editor injection is skipped, so the lateinit fields stay unset and no
        // background colour is set.
        if (!isInEditMode) {
            CommonInjector.getViewComponent(this).injectSearchBar(this)
            setBackgroundColor(primaryColor.currentColor())
        }
        searchView.setOnEditorActionListener(EditorActionDispatcher(this))
        searchView.setOnKeyListener(KeyDispatcher(this))
        // Every text change is passed on as a string, or as null when the editable is null.
        searchView.doAfterTextChanged { queryListener?.onQueryTextChanged(it?.toString()) }
        findViewById<View>(R.id.search_close).setOnClickListener { setSearchMode(false) }
    }

    fun setOnQueryTextChangedListener(listener: OnQueryTextChangedListener) {
        queryListener = listener
    }

    fun setSearchBarClosedListener(listener: SearchBarClosedListener) {
        closedListener = listener
    }

    fun setSearchMode(searchMode: Boolean) {
        if (searchMode) {
            visibility = View.VISIBLE
            openKeyboard(true)
        } else {
            // The closed listener is called on every hide, even when the bar was already hidden.
            hideKeyboard()
            visibility = View.GONE
            closedListener?.onSearchBarClosed()
        }
    }

    fun setSearchVisible(visible: Boolean) {
        setSearchMode(visible)
    }

    fun show(openKeyboard: Boolean) {
        visibility = View.VISIBLE
        if (openKeyboard) {
            openKeyboard(true)
        }
    }

    fun openKeyboard(open: Boolean) {
        if (open) {
            // Focus comes first because the input method shows the keyboard for the focused view;
            // SHOW_IMPLICIT marks the request as one the user did not explicitly make.
            searchView.requestFocus()
            val inputMethodManager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            inputMethodManager.showSoftInput(searchView, InputMethodManager.SHOW_IMPLICIT)
        } else {
            hideKeyboard()
        }
    }

    fun hideKeyboard() {
        searchView.hideKeyboard()
    }
}
