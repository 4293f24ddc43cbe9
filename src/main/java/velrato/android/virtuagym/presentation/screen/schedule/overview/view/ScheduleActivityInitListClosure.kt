/*
 * Forwards a tapped schedule event item from the list to the activity's presenter, which opens the
 * detail view for that event.
 */
package velrato.android.virtuagym.presentation.screen.schedule.overview.view

import velrato.android.virtuagym.presentation.screen.schedule.overview.model.item.ScheduleEventItem

/**
 * See [ScheduleEventItemViewHolder.EventItemListener].
 */
class ScheduleActivityInitListClosure(
        private val activity: ScheduleActivity
) : ScheduleEventItemViewHolder.EventItemListener {

    override fun onItemClicked(item: ScheduleEventItem) {
        activity.presenter.openEventDetail(item)
    }
}
