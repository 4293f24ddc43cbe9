package velrato.android.virtuagym.presentation.screen.challenge.detail.tabs.updates.view

import android.os.Bundle
import androidx.fragment.app.Fragment
import velrato.android.virtuagym.domain.model.challenge.Challenge
import velrato.android.virtuagym.presentation.screen.challenge.detail.tabs.updates.presenter.ChallengeUpdatesPresenter
import javax.inject.Inject

/** The updates tab of the challenge detail. */
class ChallengeUpdatesFragment : Fragment() {
    @Inject lateinit var presenter: ChallengeUpdatesPresenter

    var challenge: Challenge? = null

    companion object {
        fun newInstance(challenge: Challenge): ChallengeUpdatesFragment =
            ChallengeUpdatesFragment().apply {
                this.challenge = challenge
                arguments = Bundle()
            }
    }
}
