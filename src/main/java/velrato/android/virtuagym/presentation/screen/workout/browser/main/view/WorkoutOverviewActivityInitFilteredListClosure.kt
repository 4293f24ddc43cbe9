package velrato.android.virtuagym.presentation.screen.workout.browser.main.view

import androidx.recyclerview.widget.RecyclerView

class WorkoutOverviewActivityInitFilteredListClosure(val activity: WorkoutOverviewActivity) : RecyclerView.OnScrollListener() {

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
            // The keyboard is hidden as soon as the user starts dragging the list, before the
            // scroll settles.
            activity.presenter.view.hideKeyboard()
        }

        super.onScrollStateChanged(recyclerView, newState)
    }
}
