/*
 * Holds a header row's view and takes the accent color and image loader from the view component
 * while it is constructed, so both are ready before any bind.
 */
package velrato.android.virtuagym.presentation.screen.challenge.detail.tabs.leaderboard.view

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import velrato.android.common.domain.branding.AccentColor
import velrato.android.common.presentation.image.loader.ImageLoader
import velrato.android.virtuagym.data.injection.Injector
import velrato.android.virtuagym.domain.model.challengeranking.ChallengeLeaderboardRankOption
import javax.inject.Inject

class ChallengeLeaderboardHeaderItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    @Inject lateinit var accentColor: AccentColor
    @Inject lateinit var imageLoader: ImageLoader

    init {
        Injector.viewComponent(itemView).inject(this)
    }

    /**
     * This is the callback the header spinner invokes with the rank option the user picked.
     */
    interface OnLeaderboardRankTypeChangedListener {
        fun onRankTypeChanged(rankOption: ChallengeLeaderboardRankOption)
    }
}
