/*
 * Forwards an RxJava emission to the challenge card presenter: kinds 0 and 2 show the value as
 * challenges, and every other kind shows an error.
 */
package challenge.card.callback

import velrato.android.virtuagym.presentation.widget.card.challenge.presenter.ChallengeCardPresenter
import rx.functions.Action1

class ChallengeCardCallback(private val presenter: ChallengeCardPresenter, private val kind: Int) : Action1<Any> {
    @Suppress("UNCHECKED_CAST")
    override fun call(challenges: Any?) {
        when (kind) {
            0 ->
                presenter.showChallenges(challenges as List<Nothing>)
            1 ->
                presenter.showError()
            2 ->
                presenter.showChallenges(challenges as List<Nothing>)
            else ->
                presenter.showError()
        }
    }
}
