/*
 * Stores every new query text, which may be null, on the presenter's model, then asks the
 * presenter to reload the client list.
 */
package velrato.android.virtuagym.presentation.screen.coach.client.select.view

import velrato.android.common.presentation.widget.search.SearchBar

class SearchQueryListener(val activity: SelectCoachClientActivity) : SearchBar.OnQueryTextChangedListener {

    override fun onQueryTextChanged(query: String?) {
        with(activity.presenter) {
            model.searchQuery = query
            loadClientList()
        }
    }
}
