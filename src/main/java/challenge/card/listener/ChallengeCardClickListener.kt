/*
 * Handles clicks on a challenge card by asking the card presenter's navigator to open the
 * challenge overview, passing null.
 */
package challenge.card.listener

import android.view.View
import velrato.android.virtuagym.presentation.widget.card.challenge.view.ChallengeCard

class ChallengeCardClickListener(private val challengeCard: ChallengeCard, private val id: Int) : View.OnClickListener {

    override fun onClick(v: View?) {
        // Every id, including any not matched, leads to the same navigation call.
        when (id) {
            0 -> {
                challengeCard.presenter.navigator.openChallengeOverview(null)
            }
            1 -> {
                challengeCard.presenter.navigator.openChallengeOverview(null)
            }
            else -> {
                challengeCard.presenter.navigator.openChallengeOverview(null)
            }
        }
    }
}
