/*
 * Shows one workout preview in a compact list and routes its clicks. The constructor injects an
 * ImageLoader and a WorkoutBus through the view's component, so both are ready before the first
 * bind. bind stores the item, loads the thumbnail, and fills the name, the subtitle and the pro
 * badge. It then attaches a MultiViewClickListener wrapping this holder. That listener can reach
 * the stored item and the optional listener given at construction.
 */
package velrato.android.virtuagym.presentation.adapter.workoutcompact

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import velrato.android.common.presentation.image.loader.ImageLoader
import velrato.android.ui.activity.presentation.screen.activity.editor.view.MultiViewClickListener
import velrato.android.virtuagym.data.injection.Injector
import velrato.android.virtuagym.presentation.adapter.workoutcompact.model.WorkoutPreviewListItem
import velrato.android.virtuagym.presentation.screen.workout.browser.main.model.WorkoutBus
import velrato.android.virtuagym.pro.lasalle45.R
import javax.inject.Inject

/**
 * A workout thumbnail with name and subtitle; a click goes to the listener, or to the WorkoutBus without one.
 */
class WorkoutPreviewViewHolder(view: View, val listener: CompactWorkoutAdapter.Listener? = null) : RecyclerView.ViewHolder(view) {

    @Inject lateinit var imageLoader: ImageLoader
    @Inject lateinit var workoutBus: WorkoutBus
    /**
     * Set only by bind; reading it before the first bind throws
     * UninitializedPropertyAccessException.
     */
    lateinit var item: WorkoutPreviewListItem

    init {
        Injector.viewComponent(view).inject(this)
    }

    fun bind(item: WorkoutPreviewListItem) {
        // Stored before the click listener is attached, so a click always finds the item of the
        // current binding, not one from an earlier recycling.
        this.item = item
        // If the thumbnail fails to load, workout_fallback_image is shown instead; centerCrop
        // fills the image view.
        imageLoader.load(item.thumbnail).error(R.drawable.workout_fallback_image).centerCrop().intoView(itemView.findViewById<ImageView>(R.id.workout_image))
        itemView.findViewById<TextView>(R.id.workout_name).text = item.name
        itemView.findViewById<TextView>(R.id.workout_subtitle).text = item.subtitle
        // GONE rather than INVISIBLE, so a hidden badge takes up no layout space.
        itemView.findViewById<View>(R.id.pro_badge).visibility = if (item.isProOnly) View.VISIBLE else View.GONE
        // A new listener each bind replaces the one from the view's previous item.
        itemView.setOnClickListener(MultiViewClickListener(this))
    }
}
