/*
 * Forwards every search bar text change to the activity's presenter: the text, which may be null,
 * becomes the filter's search query and the data is reloaded.
 */
package velrato.android.virtuagym.presentation.screen.workout.browser.main.view

import velrato.android.common.presentation.widget.search.FixedSearchBar

class WorkoutOverviewActivityInitSearchbarClosure(val activity: WorkoutOverviewActivity) : FixedSearchBar.Listener {

    override fun onSearchTextChanged(text: String?) {
        val presenter = activity.presenter

        // Update the search query on the filter.
        presenter.workoutFilter.searchQuery = text

        presenter.reloadData()
    }
}
