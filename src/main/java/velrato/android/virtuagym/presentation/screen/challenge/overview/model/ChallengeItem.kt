/*
 * Wraps a challenge as a grid list entry whose stable id is the challenge id and whose view type
 * is always the adapter's default.
 */
package velrato.android.virtuagym.presentation.screen.challenge.overview.model

import velrato.android.common.presentation.adapter.ListItem
import velrato.android.virtuagym.domain.model.challenge.Challenge
import velrato.android.virtuagym.presentation.screen.challenge.overview.grid.ChallengeGridAdapter

data class ChallengeItem(val challenge: Challenge,val showJoinedState: Boolean) : ListItem {

    override val stableId get() = challenge.id

    override val viewType: Int get() {
        return ChallengeGridAdapter.DEFAULT
    }
}
