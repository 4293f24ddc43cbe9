/*
 * saveOrder flattens the rows, opening each linked group into its members and dropping any other
 * row type. reorder then numbers the activities from 0, and update writes each one through the
 * data mapper, joining all the writes with Single.zip.
 */
package velrato.android.ui.activity.presentation.widget.activity.listitem

import rx.Single
import velrato.android.activity_core.domain.db.activity.ActivityDataMapper
import velrato.android.activity_core.domain.db.activity.ActivityRepository
import velrato.android.activity_core.domain.model.activity.Activity
import velrato.android.common.presentation.adapter.ListItem
import velrato.android.ui.activity.presentation.widget.activity.listitem.linked.DorteNorListItem
import javax.inject.Inject

// Stores the order in which the activities are shown as their order.
class ActivityListItemOrderInteractor @Inject constructor() {

    @Inject
    lateinit var activityDataMapper: ActivityDataMapper

    @Inject
    lateinit var activityRepository: ActivityRepository

    fun saveOrder(items: List<ListItem>): Single<List<Int>> = reorder(items.flatMap {
        when (it) {
            is ActivityListItem -> listOf(it)
            is DorteNorListItem<*> -> it.items
            else -> emptyList()
        }
    })

    fun reorder(items: List<ActivityListItem>): Single<List<Int>> {
        // Rows without an activity are skipped, so the numbering has no gaps. Rows A, (none), B
        // give A order 0 and B order 1.
        val activities = items.mapNotNull { it.activity }
        activities.forEachIndexed { index, activity ->
            activity.order = index
            activity.markDirty()
        }
        return update(activityDataMapper, activities)
    }

    companion object {
        fun update(activityDataMapper: ActivityDataMapper, activities: List<Activity>): Single<List<Int>> {
            // An empty list answers at once with an empty result, without calling the mapper.
            if (activities.isEmpty()) return Single.just(emptyList())
            // The results come back in the order of the activities, each one cast to Int.
            return Single.zip(activities.map { activityDataMapper.updateActivity(it) }) { results -> results.map { it as Int } }
        }
    }
}
