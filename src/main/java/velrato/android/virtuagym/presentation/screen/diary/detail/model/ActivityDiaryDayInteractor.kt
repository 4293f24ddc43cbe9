/*
 * Builds a day's list in two passes over the rows from ActivityDiaryDayItemRepository. First,
 * DorteNorListItemGrouper merges linked rows into DorteNorDiaryDayListItem entries. Then the plan
 * grouper works on that result and returns the final mutable list.
 */
package velrato.android.virtuagym.presentation.screen.diary.detail.model

import velrato.android.activity_core.domain.db.activity.ActivityRepository
import velrato.android.common.data.unit.Timestamp
import velrato.android.common.domain.UserDetails
import velrato.android.common.presentation.adapter.ListItem
import velrato.android.ui.activity.presentation.screen.activity.diary.day.model.ActivityDiaryDayItem
import velrato.android.ui.activity.presentation.screen.activity.diary.day.model.DorteNorListItemGrouper
import velrato.android.ui.activity.presentation.widget.activity.listitem.linked.DorteNorDiaryDayListItem
import javax.inject.Inject

/** The rows of one diary day (or training session): linked activities joined, plan runs framed. */
class ActivityDiaryDayInteractor @Inject constructor() {

    @Inject lateinit var itemRepository: ActivityDiaryDayItemRepository
    @Inject lateinit var activityRepository: ActivityRepository
    @Inject lateinit var planGrouper: ActivityDiaryDayListItemPlanGrouper
    @Inject lateinit var dorteNorGrouper: DorteNorListItemGrouper
    @Inject lateinit var userDetails: UserDetails

    /**
     * Suspends while the repository query runs. The order of the passes matters, because the plan
     * grouper sees the already-linked entries, not the raw rows.
     */
    suspend fun getDiaryItems(day: Timestamp, trainingSessionId: String?): MutableList<ListItem> {
        val items = itemRepository.findForDay(day, trainingSessionId)
        // The cast expects every grouped item to be an ActivityDiaryDayItem; any other type throws
        // ClassCastException.
        val linked = dorteNorGrouper.group(items) { group -> DorteNorDiaryDayListItem(group.map { it as ActivityDiaryDayItem }) }
        return planGrouper.group(linked)
    }
}
