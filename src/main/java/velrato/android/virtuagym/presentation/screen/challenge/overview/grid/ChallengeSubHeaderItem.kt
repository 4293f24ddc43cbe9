/*
 * A sub-header row whose stable id counts down from Long.MAX_VALUE by ordinal, so distinct
 * ordinals give distinct ids.
 */
package velrato.android.virtuagym.presentation.screen.challenge.overview.grid

import velrato.android.common.presentation.adapter.ListItem

class ChallengeSubHeaderItem(val ordinal: Int, val title:String):ListItem {
    override val stableId: Long
        get() = Long.MAX_VALUE - ordinal

    override val viewType: Int
        get() = ChallengeGridAdapter.SUB_HEADER
}
