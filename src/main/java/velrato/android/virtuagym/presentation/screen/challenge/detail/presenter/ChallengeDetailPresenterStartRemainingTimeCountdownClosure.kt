/*
 * Each tick refreshes the remaining-time label from the presenter's current challenge, formatting
 * its seconds left with the presenter's duration formatter. Once the seconds go negative, or the
 * challenge is null, it stops the presenter's countdown, and for a negative count it first shows
 * the ended state and hides the buttons.
 */
package velrato.android.virtuagym.presentation.screen.challenge.detail.presenter

import velrato.android.common.domain.conversion.Duration
import velrato.android.common.domain.conversion.DurationFormatter
import java.util.concurrent.TimeUnit

internal class ChallengeDetailPresenterStartRemainingTimeCountdownClosure(private val presenter: ChallengeDetailPresenter) : (Long) -> Unit {

    override fun invoke(tick: Long) { presenter.challenge?.let { challenge ->
        val remainingSeconds = challenge.secondsLeft
        // Zero still counts as running and shows a formatted zero; only a negative value ends the
        // challenge.
        if (remainingSeconds >= 0) {
            val duration = Duration(remainingSeconds, TimeUnit.SECONDS)
            val formatted = presenter.durationFormatter.format(duration, DurationFormatter.DurationFormat.TECHNICAL)
            presenter.view.showTimeRemaining(formatted)
        } else {
            with(presenter.view) {
                showChallengeEnded()
                hideButtons()
            }
            presenter.stopRemainingTimeCountdown()
        }
    } ?: presenter.stopRemainingTimeCountdown()
    }
}
