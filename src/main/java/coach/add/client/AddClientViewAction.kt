/*
 * Acts as the final RxJava 1 action of the add-client flow. Whatever response arrives is ignored,
 * and in every mode the presenter's view is closed and sent to the coach screen.
 */
package coach.add.client

import velrato.android.virtuagym.presentation.screen.coach.client.add.presenter.AddClientPresenter
import rx.functions.Action1

class AddClientViewAction(private val presenter: AddClientPresenter, private val mode: Int) : Action1<Any?> {
    override fun call(response: Any?) {
        when (mode) {
            0 -> {
                presenter.view.finishAndNavigateToCoach()
            }
            else -> {
                presenter.view.finishAndNavigateToCoach()
            }
        }
    }
}
