/*
 * Decides what the search view shows each time the interactor publishes a result, based on the
 * presenter's current search text. It reads the presenter's text and uses its view, coroutine
 * scope and recent-search interactor.
 */
package velrato.android.virtuagym.presentation.screen.search.presenter

import androidx.lifecycle.Observer
import velrato.android.virtuagym.presentation.screen.search.model.ExploreSearchInteractor
import kotlinx.coroutines.launch

class ExploreSearchResultObserver(
    private val presenter: ExploreSearchPresenter,
) : Observer<ExploreSearchInteractor.Result> {
    override fun onChanged(result: ExploreSearchInteractor.Result) {
        // Without a search text, recent searches are shown instead of results.
        if (presenter.searchText.isNullOrBlank()) {
            presenter.scope.launch {
                val listItems = presenter.recentSearchInteractor.getListItems()
                // The text is checked again after the suspending load, so recent items are dropped
                // if the user started typing meanwhile.
                if (!presenter.searchText.isNullOrBlank()) return@launch

                if (listItems.isNotEmpty()) {
                    presenter.view.showRecentItems(listItems)
                } else {
                    presenter.view.showRecentSearches(presenter.searchText)
                }
            }
        } else if (result.items.isEmpty()) {
            // A non-blank query with no matches falls back to the recent-searches view, which
            // receives the query.
            presenter.view.showRecentSearches(presenter.searchText)
        } else {
            presenter.view.showSearchResults(result.items)
        }
    }
}
