/*
 * Binds one ranked user row with its rank, avatar thumbnail, name, and value with unit. A row
 * becomes clickable through a dispatcher given the holder and item, but only when the user details
 * report no coaching features.
 */
package velrato.android.virtuagym.presentation.screen.challenge.detail.tabs.leaderboard.view

import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.brightcove.cast.controller.ItemClickDispatcher
import velrato.android.common.extensions.inflate
import velrato.android.common.presentation.adapter.ListItem
import velrato.android.common.presentation.adapter.ViewTypeDelegateAdapter
import velrato.android.common.presentation.image.loader.ImageQualityPath
import velrato.android.common.presentation.widget.image.RoundedImageView
import velrato.android.ui.activity.presentation.widget.dialog.activity.ActivityImageLoaders
import velrato.android.virtuagym.presentation.screen.challenge.detail.tabs.leaderboard.model.ChallengeLeaderboardUserItem
import velrato.android.virtuagym.pro.lasalle45.R

class ChallengeLeaderboardUserItemDelegateAdapter : ViewTypeDelegateAdapter {
    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val view = parent.inflate(R.layout.view_holder_leaderboard_user_item)
        return ChallengeLeaderboardUserItemViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, item: ListItem) {
        holder as ChallengeLeaderboardUserItemViewHolder
        item as ChallengeLeaderboardUserItem

        // When coaching features are present, this bind sets no click listener on the row.
        if (!holder.userDetails.hasCoachingFeatures()) {
            holder.itemView.setOnClickListener(ItemClickDispatcher(holder, item))
        }
        // For example, rank 3 shows as "3.".
        holder.itemView.findViewById<TextView>(R.id.rank).text = "${item.rank}."

        ActivityImageLoaders.createThumbnailLoader(holder.imageLoader, item.imageId, ImageQualityPath.ACTIVITY_STREAM_THUMB_64_64, R.drawable.ic_gender_neutral)
            .intoView(holder.itemView.findViewById<RoundedImageView>(androidx.mediarouter.R.id.image))

        holder.itemView.findViewById<TextView>(R.id.username).text = item.userName
        // Value and unit are joined with a space without any check for blanks, so 12 and km give
        // "12 km"; the header, by contrast, hides a blank value.
        holder.itemView.findViewById<TextView>(R.id.value).text = item.value + " " + item.unit
    }
}
