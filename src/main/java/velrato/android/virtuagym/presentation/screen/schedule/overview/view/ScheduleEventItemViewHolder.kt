/*
 * Holds a schedule event row's view together with its click listener and an ImageLoader. The
 * ImageLoader is injected through Injector.viewComponent(itemView) in init, so it is set before
 * the adapter first binds the row.
 */
package velrato.android.virtuagym.presentation.screen.schedule.overview.view

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import velrato.android.common.presentation.image.loader.ImageLoader
import velrato.android.virtuagym.data.injection.Injector
import velrato.android.virtuagym.presentation.screen.schedule.overview.model.item.ScheduleEventItem
import javax.inject.Inject

class ScheduleEventItemViewHolder(
    itemView: View,
    val listener: EventItemListener
) : RecyclerView.ViewHolder(itemView) {

    @Inject lateinit var imageLoader: ImageLoader

    init {
        Injector.viewComponent(itemView).inject(this)
    }

    /**
     * A single-method interface, so callers can pass a lambda.
     */
    fun interface EventItemListener {
        fun onItemClicked(scheduleEventItem: ScheduleEventItem)
    }
}
