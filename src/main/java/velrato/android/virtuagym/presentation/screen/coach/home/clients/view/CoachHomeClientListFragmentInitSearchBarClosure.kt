/*
 * Each change to the search text is stored in the presenter's model, which may be null, and then
 * the whole client list is reloaded so it reflects the latest query.
 */
package velrato.android.virtuagym.presentation.screen.coach.home.clients.view

import velrato.android.common.presentation.widget.search.FixedSearchBar

class CoachHomeClientListFragmentInitSearchBarClosure(val fragment: CoachHomeClientListFragment) : FixedSearchBar.Listener {

    override fun onSearchTextChanged(query: String?) {
        val presenter = fragment.presenter
        presenter.model.searchQuery = query
        presenter.loadClientsList()
    }
}
