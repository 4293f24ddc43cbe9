/*
 * Stores each text change, null included, as the model's search term before calling updateData, so
 * the refresh sees the new term.
 */
package velrato.android.virtuagym.presentation.screen.activity.browser.view

import velrato.android.common.presentation.widget.search.FixedSearchBar

/**
 * Passes search text to the presenter.
 */
class ActivityBrowserActivityInitSearchbarClosure(val activity: ActivityBrowserActivity) : FixedSearchBar.Listener {

    override fun onSearchTextChanged(searchText: String?) {
        val presenter = activity.presenter
        presenter.model.searchTerm = searchText
        presenter.updateData()
    }
}
