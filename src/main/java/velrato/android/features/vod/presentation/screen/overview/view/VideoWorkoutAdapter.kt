/*
 * Binds workout list items to inflated cards in a RecyclerView. Items are diffed by plain
 * equality. The adapter can shrink each card's width relative to the parent, loads a thumbnail or
 * a fallback image, and toggles the pro badge. Card clicks go to the listener with whichever item
 * the holder currently has bound.
 */
package velrato.android.features.vod.presentation.screen.overview.view

import android.view.ViewGroup
import androidx.appcompat.content.res.AppCompatResources
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import velrato.android.common.extensions.createItemDiffCallback
import velrato.android.common.extensions.inflate
import velrato.android.common.extensions.setGone
import velrato.android.common.extensions.setOnClickWithDefaultDelay
import velrato.android.common.extensions.setVisible
import velrato.android.features.vod.presentation.screen.overview.model.VideoWorkoutListItem
import velrato.android.virtuagym.pro.lasalle45.R

class VideoWorkoutAdapter(
    val size: Size,
    val listener: VideoWorkoutViewHolder.Listener
) : ListAdapter<VideoWorkoutListItem, RecyclerView.ViewHolder>(
    createItemDiffCallback({ oldItem: VideoWorkoutListItem, newItem: VideoWorkoutListItem -> oldItem == newItem })
) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemView = parent.inflate(R.layout.view_holder_video_on_demand_video)

        // DEFAULT keeps the layout's own width; COMPACT sets the width to the parent's measured
        // width times 0.725, so a 1000 px parent gives a 725 px card.
        if (size != Size.DEFAULT) {
            val currentWidth = parent.measuredWidth

            val newWidth = currentWidth * size.factor
            itemView.layoutParams.width = newWidth.toInt()
        }

        return VideoWorkoutViewHolder(itemView, listener)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = holder as VideoWorkoutViewHolder
        val workout = getItem(position)
        viewHolder.itemWorkout = workout

        // Blank URLs skip the loader and set the fallback drawable directly; a failed load also
        // shows the same fallback.
        if (workout.thumbUrl.isNotBlank()) {
            viewHolder.imageLoader.load(workout.thumbUrl)
                .centerCrop()
                .error(R.drawable.vod_fallback_image)
                .intoView(viewHolder.image)
        } else {
            val fallbackDrawable =
                AppCompatResources.getDrawable(viewHolder.itemView.context, R.drawable.vod_fallback_image)
            viewHolder.image.setImageDrawable(fallbackDrawable)
        }

        if (workout.isProOnly) {
            viewHolder.proIcon.setVisible()
        } else {
            viewHolder.proIcon.setGone()
        }

        viewHolder.name.text = workout.name
        viewHolder.subtitle.text = workout.subtitle

        // itemWorkout is read when the click happens, not when the listener is set, so a recycled
        // holder reports the item it currently shows.
        viewHolder.card.setOnClickWithDefaultDelay {
            viewHolder.listener.onWorkoutClick(viewHolder.itemWorkout)
        }
    }

    // Multiplier applied to the parent's measured width to size each card.
    enum class Size(val factor: Float) {
        DEFAULT(1f),
        COMPACT(.725f)
    }
}
