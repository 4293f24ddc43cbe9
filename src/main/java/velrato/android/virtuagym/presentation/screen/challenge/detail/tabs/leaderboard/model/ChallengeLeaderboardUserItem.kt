/*
 * Describes one leaderboard user row; rank may be null, as in the row the presenter builds for a
 * user missing from the fetched page.
 */
package velrato.android.virtuagym.presentation.screen.challenge.detail.tabs.leaderboard.model

import velrato.android.common.presentation.adapter.ListItem

class ChallengeLeaderboardUserItem(
    val userId: Long,
    val rank: Int?,
    val imageId: String,
    val userName: String?,
    val value: String,
    val unit: String,
) : ListItem {
    override val viewType: Int
        get() = 1
}
