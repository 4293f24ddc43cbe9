/*
 * Holds one row of a workout list and uses its view to fetch the holder's image loader and
 * duration formatter by dependency injection. The row's item and an optional click listener are
 * set elsewhere, and nothing shown here binds them.
 */
package velrato.android.ui.activity.presentation.screen.workout.overview.view

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import velrato.android.common.domain.conversion.DurationFormatter
import velrato.android.common.presentation.adapter.viewmodel.WorkoutListItem
import velrato.android.common.presentation.image.loader.ImageLoader
import velrato.android.ui.activity.injection.InjectorActivityUI
import javax.inject.Inject

class WorkoutItemViewHolder(view: View, val listener: WorkoutsItemListener?,
                            val showPlanDetails: Boolean) : RecyclerView.ViewHolder(view) {

    companion object {
        const val DEFAULT_INDEX = 0
    }

    /**
     * Both lateinit fields are filled by the init block, so they can be read as soon as the
     * constructor returns.
     */
    @Inject
    lateinit var imageLoader: ImageLoader

    @Inject
    lateinit var durationFormatter: DurationFormatter

    /**
     * Null until a caller assigns the row's item.
     */
    var workoutItem: WorkoutListItem? = null

    init {
        InjectorActivityUI.viewComponent(view).injectWorkoutItemViewHolder(this)
    }

    interface WorkoutsItemListener {
        fun onItemClicked(item: WorkoutListItem)
    }
}
