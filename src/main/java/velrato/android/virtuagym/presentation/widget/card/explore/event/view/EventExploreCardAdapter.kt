/*
 * Renders schedule events as fixed-size carousel tiles with a title and a background image. Items
 * are diffed by event id. Each holder is created with the adapter's current listener and
 * imageLoader, and binding sets the click handler, title and picture from the holder's copies.
 * Tile size comes from the parent's measured width when the holder is created, so the parent must
 * already be measured for tiles to get a non-zero size.
 */
package velrato.android.virtuagym.presentation.widget.card.explore.event.view

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import velrato.android.common.extensions.createItemDiffCallback
import velrato.android.common.extensions.inflate
import velrato.android.common.presentation.image.loader.ImageLoader
import velrato.android.common.presentation.image.loader.ImageQualityPath
import velrato.android.ui.activity.presentation.widget.dialog.activity.ActivityImageLoaders
import velrato.android.virtuagym.domain.model.schedule.ScheduleEvent
import velrato.android.virtuagym.pro.lasalle45.R
import javax.inject.Inject

/**
 * Two events count as the same item when their ids match.
 */
class EventExploreCardAdapter @Inject constructor() : ListAdapter<ScheduleEvent, RecyclerView.ViewHolder>(createItemDiffCallback { oldItem: ScheduleEvent, newItem: ScheduleEvent -> oldItem.id == newItem.id }) {

    var listener: Listener? = null
    @Inject lateinit var imageLoader: ImageLoader

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = holder as EventExploreItemViewHolder
        val event = getItem(position)
        // The tap goes through the listener captured in the holder, not the adapter's current
        // listener field.
        viewHolder.itemView.setOnClickListener { viewHolder.listener?.onItemClick(event) }
        viewHolder.itemView.findViewById<TextView>(R.id.event_name).text = event.title

        val imageUrl = event.imageUrl
        // A null or empty URL shows the bundled fallback drawable directly; otherwise a 600x600
        // schedule thumbnail loads, with the same drawable as its fallback.
        if (!imageUrl.isNullOrEmpty()) {
            val loadBuilder = ActivityImageLoaders.createThumbnailLoader(viewHolder.imageLoader, imageUrl, ImageQualityPath.SCHEDULE_STILL_600_600, R.drawable.event_fallback_image)
            loadBuilder.intoView(viewHolder.itemView.findViewById(R.id.background_picture))
        } else {
            viewHolder.itemView.findViewById<ImageView>(R.id.background_picture).setImageResource(R.drawable.event_fallback_image)

        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = parent.inflate(R.layout.view_holder_event_explore_item)
        // For example, a 1000 px wide parent gives tiles 425 px wide and 595 px tall (425 × 1.4),
        // so about 2.35 tiles fit across before spacing.
        val width = (parent.measuredWidth * CAROUSEL_TILE_WIDTH_FACTOR).toInt()
        view.layoutParams.width = width
        view.layoutParams.height = (width * CAROUSEL_TILE_HEIGHT_FACTOR).toInt()

        return EventExploreItemViewHolder(view, listener, imageLoader)
    }

    // Holds its own copies of the listener and image loader, fixed when the holder is created.
    class EventExploreItemViewHolder(view: View, val listener: Listener?, val imageLoader: ImageLoader) : RecyclerView.ViewHolder(view)

    interface Listener {
        fun onItemClick(event: ScheduleEvent)
    }

    companion object {
        const val CAROUSEL_TILE_WIDTH_FACTOR = 0.425f
        const val CAROUSEL_TILE_HEIGHT_FACTOR = 1.4f
    }
}
