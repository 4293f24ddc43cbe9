package velrato.android.features.vod.presentation.screen.overview.view

import androidx.recyclerview.widget.RecyclerView

class VideoWorkoutOverviewActivityInitFilteredListClosure2 constructor(
    private val activity: VideoWorkoutOverviewActivity
) : RecyclerView.OnScrollListener() {

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        // The keyboard is hidden only when the user starts dragging, not on settling or idle
        // states.
        if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
            activity.presenter.view.hideKeyboard()
        }
        super.onScrollStateChanged(recyclerView, newState)
    }
}
