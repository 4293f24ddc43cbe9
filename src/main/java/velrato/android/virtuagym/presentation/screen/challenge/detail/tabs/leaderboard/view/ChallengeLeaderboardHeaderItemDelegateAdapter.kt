/*
 * Binds the leaderboard header, made of a spinner of rank options, an optional block with the
 * current user's rank, avatar, name and value, and a divider. The spinner's adapter, selection and
 * listener are rebuilt on every bind, so a pick reaches the item's rankTypeChangedListener with
 * the matching option. Whether the user block shows depends on the selected option and on whether
 * the user has completed the challenge, and the divider is visible exactly when that block is
 * hidden.
 */
package velrato.android.virtuagym.presentation.screen.challenge.detail.tabs.leaderboard.view

import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import androidx.appcompat.widget.AppCompatSpinner
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import velrato.android.common.extensions.inflate
import velrato.android.common.extensions.setGone
import velrato.android.common.extensions.setVisible
import velrato.android.common.extensions.tint
import velrato.android.common.presentation.adapter.ListItem
import velrato.android.common.presentation.adapter.ViewTypeDelegateAdapter
import velrato.android.common.presentation.image.loader.ImageQualityPath
import velrato.android.common.presentation.widget.image.RoundedImageView
import velrato.android.common.presentation.widget.text.BrandAwareTextView
import velrato.android.ui.activity.presentation.widget.dialog.activity.ActivityImageLoaders
import velrato.android.virtuagym.domain.model.challengeranking.ChallengeLeaderboardRankOption
import velrato.android.virtuagym.presentation.screen.challenge.detail.tabs.leaderboard.model.ChallengeLeaderboardHeaderItem
import velrato.android.virtuagym.pro.lasalle45.R
import kotlin.math.max
import training.details.ViewHideHelper
import training.details.ViewShowHelper

class ChallengeLeaderboardHeaderItemDelegateAdapter : ViewTypeDelegateAdapter {
    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val view = parent.inflate(R.layout.view_holder_leaderboard_header_item)
        return ChallengeLeaderboardHeaderItemViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, item: ListItem) {
        holder as ChallengeLeaderboardHeaderItemViewHolder
        item as ChallengeLeaderboardHeaderItem

        // The labels keep the order of rankOptions, so a spinner position indexes rankOptions
        // directly.
        val items = item.rankOptions.map {
            holder.itemView.resources.getString(it.textResId)
        }
        val adapter = ArrayAdapter(holder.itemView.context, R.layout.view_holder_spinner_item_challenge_ranking, items)
        adapter.setDropDownViewResource(R.layout.view_holder_spinner_item_challenge_ranking)
        holder.itemView.findViewById<AppCompatSpinner>(R.id.challenge_ranks).adapter = adapter

        // The spinner background takes the injected accent color.
        holder.itemView.findViewById<AppCompatSpinner>(R.id.challenge_ranks).background.tint(holder.accentColor.getColor())

        // These views are filled only when a current-user entry exists; when it is null,
        // hasPositionToShow below is false and the rank block is hidden.
        item.currentUserItem?.let {
            // A known rank of 7 shows as "7.", and a null rank shows as "100+".
            holder.itemView.findViewById<BrandAwareTextView>(R.id.rank).text = if (it.rank != null) {
                "${it.rank}."
            } else {
                "100+"
            }
            holder.itemView.findViewById<BrandAwareTextView>(R.id.rank).setVisible()

            ActivityImageLoaders.createThumbnailLoader(holder.imageLoader, it.imageId, ImageQualityPath.ACTIVITY_STREAM_THUMB_64_64, R.drawable.ic_gender_neutral)
                .intoView(holder.itemView.findViewById<RoundedImageView>(androidx.mediarouter.R.id.image))

            holder.itemView.findViewById<TextView>(R.id.username).text = it.userName
            // The value row is only made visible when both value and unit have text; otherwise it
            // is hidden, so a recycled holder does not keep an earlier value.
            if (!it.value.isBlank() && !it.unit.isBlank()) {
                holder.itemView.findViewById<TextView>(R.id.value).text = it.value + " " + it.unit
                holder.itemView.findViewById<TextView>(R.id.value).setVisible()
            } else {
                holder.itemView.findViewById<TextView>(R.id.value).text = ""
                holder.itemView.findViewById<TextView>(R.id.value).setGone()
            }
        }

        // The block shows for in-progress only while the user has not completed the challenge, and
        // for completed only once they have. For example, completedByUser true with in-progress
        // selected hides it, and any other option, such as buddies progress, hides it too.
        val hasPositionToShow =
            item.currentUserItem != null && when (item.selectedOption) {
                ChallengeLeaderboardRankOption.RANKING_TYPE_IN_PROGRESS -> !item.completedByUser
                ChallengeLeaderboardRankOption.RANKING_TYPE_COMPLETED -> item.completedByUser
                else -> false
            }
        // The divider is shown only when the user block is hidden, so exactly one of the two is
        // visible.
        if (hasPositionToShow) {
            holder.itemView.findViewById<ConstraintLayout>(R.id.user_rank_position_header).setVisible()
            ViewHideHelper.hideViewById(holder.itemView, R.id.divider, "itemView.divider")
        } else {
            holder.itemView.findViewById<ConstraintLayout>(R.id.user_rank_position_header).setGone()
            ViewShowHelper.showViewById(holder.itemView, R.id.divider, "itemView.divider")
        }

        // Maps the chosen position back to its option; when rankTypeChangedListener is null, a
        // pick does nothing.
        val rankListener = SpinnerInteractionListener(object : SpinnerInteractionListener.OnItemSelectedListener {
            override fun onItemSelected(position: Int) {
                item.rankTypeChangedListener?.onRankTypeChanged(item.rankOptions[position])
            }
        })
        // indexOf returns -1 when selectedOption is not among rankOptions, and max clamps that to
        // 0, which selects the first option.
        holder.itemView.findViewById<AppCompatSpinner>(R.id.challenge_ranks).setSelection(max(item.rankOptions.indexOf(item.selectedOption), 0))
        // The same object serves as both the touch listener and the selection listener, so
        // SpinnerInteractionListener must implement both interfaces.
        holder.itemView.findViewById<AppCompatSpinner>(R.id.challenge_ranks).setOnTouchListener(rankListener)
        holder.itemView.findViewById<AppCompatSpinner>(R.id.challenge_ranks).onItemSelectedListener = rankListener
    }
}
