/*
 * Turns the outcome of a club switch into view updates: the COMPLETED kind closes the screen with
 * a result, while any other kind clears the presenter's switching flag, hides loading and shows an
 * error.
 */
package velrato.android.virtuagym.presentation.screen.coach.clubswitcher.presenter

import rx.functions.Action1

class CoachClubSwitcherAction(private val presenter: CoachClubSwitcherPresenter, private val callbackKind: Int) : Action1<Any> {

    override fun call(t: Any?) {
        when (callbackKind) {
            COMPLETED -> {
                presenter.view.finishWithResult()
                presenter.view.hideLoading()
            }

            else -> {
                presenter.isSwitching = false
                presenter.view.hideLoading()
                presenter.view.showSwitchError()
            }
        }
    }

    companion object {

        val COMPLETED = 0
        val ERROR = 1
    }
}
