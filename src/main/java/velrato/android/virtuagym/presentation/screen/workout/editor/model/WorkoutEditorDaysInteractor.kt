/*
 * Holds the editor's day state: the day rows in listItems, the selected index into them,
 * activities keyed by day id and list items keyed by day id. setDaysData fills both maps and
 * setSelectedDay moves the selection. The current-day getters first read the dayId of the row at
 * selectedDayIndex and then look it up in a map. That row must therefore exist and be a
 * WorkoutEditorDayListItem, or the cast or index throws.
 */
package velrato.android.virtuagym.presentation.screen.workout.editor.model

import velrato.android.activity_core.domain.model.activity.Activity
import velrato.android.common.presentation.adapter.ListItem
import velrato.android.virtuagym.presentation.screen.workout.editor.view.WorkoutEditorDayListItem
import javax.inject.Inject

class WorkoutEditorDaysInteractor @Inject constructor() {

    var selectedDayIndex: Int = 0

    var activitiesByDay: LinkedHashMap<Int, List<Activity>> = LinkedHashMap()

    val listItems: MutableList<ListItem> = mutableListOf()

    var listItemsByDay = linkedMapOf<Int, List<ListItem>>()

    /**
     * Gives -1 when listItems is empty.
     */
    fun getLastDayIndex() = listItems.size - 1

    fun getCurrentDayId() = (listItems[selectedDayIndex] as WorkoutEditorDayListItem).dayId

    /**
     * Second-to-last index, for example 3 when listItems holds 5 entries.
     */
    fun getPreviousDayIndex() = listItems.size - 2

    fun getActivitiesForItems(items: List<WorkoutEditorActivityItem>): List<Activity> {
        val activities = mutableListOf<Activity>()
        val activityIds = mutableListOf<Long>()
        // Gathers ids first, then keeps the current-day activities whose localId matches. The
        // result follows the day's order, not the order of items, and ids from other days are
        // ignored.
        for (item in items) {
            activityIds.add(item.localId)
        }
        for (activity in getCurrentDayActivities()) {
            if (activityIds.contains(activity.localId)) {
                activities.add(activity)
            }
        }

        return activities
    }

    fun getCurrentDayActivities(): List<Activity> {
        return activitiesByDay[getCurrentDayId()] ?: mutableListOf()
    }

    fun setSelectedDay(index: Int) {
        selectedDayIndex = index

        // The index here counts only day rows after filtering, so it matches positions in
        // listItems only when every entry is a day row.
        listItems.filterIsInstance<WorkoutEditorDayListItem>().forEachIndexed { itemIndex, listItem ->
            listItem.isSelected = itemIndex == index
        }
    }

    fun setDaysData(listItemsByDay: LinkedHashMap<Int, List<ListItem>>,
                    daysWithActivities: List<List<Activity>>) {
        activitiesByDay.clear()
        daysWithActivities.forEach { activities ->
            activitiesByDay.put(activities[0].elraLorDayId!!, activities)
        }
        this.listItemsByDay = listItemsByDay
    }

    fun getCurrentDayListItems() = listItemsByDay[getCurrentDayId()] ?: ArrayList<ListItem>()

}
