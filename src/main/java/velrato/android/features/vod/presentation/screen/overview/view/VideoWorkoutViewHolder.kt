/*
 * Holds the views of one workout card, looking each one up once at construction, and gets its
 * image loader injected from a component tied to the item view. The adapter sets itemWorkout on
 * each bind and reads it back on click.
 */
package velrato.android.features.vod.presentation.screen.overview.view

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import velrato.android.common.injection.CommonInjector
import velrato.android.common.presentation.image.loader.ImageLoader
import velrato.android.features.vod.injection.component.VideoWorkoutViewComponent
import velrato.android.features.vod.presentation.screen.overview.model.VideoWorkoutListItem
import velrato.android.virtuagym.pro.lasalle45.R
import javax.inject.Inject

class VideoWorkoutViewHolder(
    itemView: View,
    val listener: Listener
) : RecyclerView.ViewHolder(itemView) {

    @Inject
    lateinit var imageLoader: ImageLoader

    /**
     * Set on every bind before any click can read it; reading it earlier throws.
     */
    lateinit var itemWorkout: VideoWorkoutListItem

    val image: ImageView = itemView.findViewById(androidx.mediarouter.R.id.image)
    val proIcon: View = itemView.findViewById(R.id.pro_icon)

    val name: TextView = itemView.findViewById(R.id.name)
    val subtitle: TextView = itemView.findViewById(R.id.subtitle)
    val card: View = itemView.findViewById(R.id.card)

    /**
     * Injection runs in the constructor, so imageLoader is ready before the adapter's first bind.
     */
    init {
        (CommonInjector.getComponent(VideoWorkoutViewComponent::class, itemView) as VideoWorkoutViewComponent)
            .injectVideoWorkoutViewHolder(this)
    }

    interface Listener {
        fun onWorkoutClick(listItem: VideoWorkoutListItem)
    }
}
