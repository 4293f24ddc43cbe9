/*
 * On a drag start it finds the search bar by its androidx.appcompat R id and hides its keyboard;
 * every state change is still passed to the base class afterwards.
 */
package velrato.android.virtuagym.presentation.screen.activity.browser.view

import androidx.appcompat.R
import androidx.recyclerview.widget.RecyclerView
import velrato.android.common.presentation.widget.search.FixedSearchBar

/**
 * Notifies the search bar when the user starts dragging the list of activities.
 */
class ActivityBrowserActivityInitListClosure(val activity: ActivityBrowserActivity) : RecyclerView.OnScrollListener() {

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
            val searchBar = activity.findViewById<FixedSearchBar>(R.id.search_bar)
            searchBar.hideKeyboard()
        }
        super.onScrollStateChanged(recyclerView, newState)
    }
}
