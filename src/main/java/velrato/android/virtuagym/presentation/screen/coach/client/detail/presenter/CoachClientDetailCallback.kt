/*
 * Rx callback for the client detail presenter that ignores the emitted value: action ids 0, 1 and
 * 2 refresh the presenter, and any other id hides the navigation FAB.
 */
package velrato.android.virtuagym.presentation.screen.coach.client.detail.presenter

import rx.functions.Action1

class CoachClientDetailCallback(
    private val presenter: CoachClientDetailPresenter,
    private val actionId: Int
) : Action1<Any> {

    override fun call(o: Any?) {
        when (actionId) {
            0, 1 -> {
                presenter.refresh()
            }
            2 -> {
                presenter.refresh()
            }
            else -> {
                presenter.hideNavigationFab()
            }
        }
    }
}
