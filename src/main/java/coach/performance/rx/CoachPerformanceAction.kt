package coach.performance.rx

import velrato.android.virtuagym.presentation.screen.coach.client.performance.presenter.CoachClientPerformancePresenter
import rx.functions.Action1

class CoachPerformanceAction(
        val presenter: CoachClientPerformancePresenter,
        val mode: Int
) : Action1<Any?> {

    // Mode 0 handles a completed request, any other mode a failed one; both hide the loader.
    override fun call(t: Any?) {
        // Both branches hide the loader, so the outcome of the request never changes what the view
        // shows.
        if (mode == 0) {
            presenter.view.hideLoader()
        } else {
            presenter.view.hideLoader()
        }
    }
}
