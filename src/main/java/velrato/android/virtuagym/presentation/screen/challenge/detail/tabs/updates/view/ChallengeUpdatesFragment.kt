package velrato.android.virtuagym.presentation.screen.challenge.detail.tabs.updates.view

import android.os.Bundle
import androidx.fragment.app.Fragment
import velrato.android.virtuagym.domain.model.challenge.Challenge
import velrato.android.virtuagym.presentation.screen.challenge.detail.tabs.updates.presenter.ChallengeUpdatesPresenter
import javax.inject.Inject

/** The updates tab of the challenge detail. */
class ChallengeUpdatesFragment : Fragment() {
    @Inject lateinit var presenter: ChallengeUpdatesPresenter

    /** Kept in the arguments, so a fragment that the system recreates still has it. */
    var challenge: Challenge?
        get() = arguments?.getSerializable("extra_challenge") as Challenge?
        set(value) { arguments?.putSerializable("extra_challenge", value) }

    companion object {
        fun newInstance(challenge: Challenge): ChallengeUpdatesFragment =
            ChallengeUpdatesFragment().apply {
                arguments = Bundle()
                this.challenge = challenge
            }
    }
}
