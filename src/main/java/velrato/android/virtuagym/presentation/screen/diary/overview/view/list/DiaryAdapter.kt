/*
 * Runs the diary list through MultiViewTypeAdapter, where each view-type number returned by an
 * item picks the delegate that creates and binds its row. The adapter listener is handed to each
 * delegate that reports clicks. bottomItems is registered once as the superclass's list and
 * refilled on every setItems call, so the list object the superclass holds never changes.
 */
package velrato.android.virtuagym.presentation.screen.diary.overview.view.list

import android.util.SparseArray
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import velrato.android.common.presentation.adapter.ListItem
import velrato.android.common.presentation.adapter.MultiViewTypeAdapter
import velrato.android.common.presentation.adapter.ViewTypeDelegateAdapter
import velrato.android.virtuagym.presentation.screen.diary.overview.model.DiaryEmptyItem
import velrato.android.virtuagym.presentation.screen.diary.overview.model.DiarySingleActivitiesItem
import velrato.android.virtuagym.presentation.screen.diary.overview.model.DiaryStepsItem
import velrato.android.virtuagym.presentation.screen.diary.overview.model.DiaryVideoWorkoutItem
import velrato.android.virtuagym.presentation.screen.diary.overview.model.DiaryWorkoutItem

/**
 * The diary list: day headers, month dividers and the workouts, video workouts and steps of each
 * day. bottomItems is the list shown, so rows can be inserted into it in place.
 */
class DiaryAdapter(val listener: Listener) : MultiViewTypeAdapter() {

    /**
     * The same instance is always handed to super.setItems, so its contents are the rows shown.
     */
    val bottomItems: MutableList<ListItem> = ArrayList()

    /**
     * Only onItemClicked must be implemented. Long clicks and option requests default to doing
     * nothing.
     */
    interface Listener {
        fun onItemClicked(listItem: ListItem)
        fun onItemLongClicked(listItem: ListItem) {}
        fun onItemOptionsRequested(item: ListItem) {}
    }

    /**
     * Keys must match the viewType the items return. For example, DiaryWorkoutItem.VIEW_TYPE is 6.
     */
    override val delegateAdapters = SparseArray<ViewTypeDelegateAdapter>().apply {
        put(2, DiaryMonthDividerDelegateAdapter())
        put(3, DiaryDayHeaderDelegateAdapter())
        // Adapts the empty-row listener so that a tap on an empty day arrives as a plain
        // onItemClicked.
        put(4, DiaryDayEmptyDelegateAdapter(object : DiaryDayEmptyDelegateAdapter.Listener {
            override fun onEmptyItemClicked(item: DiaryEmptyItem) = listener.onItemClicked(item)
        }))
        put(5, DiaryDayEventDelegateAdapter(listener))
        put(DiarySingleActivitiesItem.VIEW_TYPE, DiaryDaySingleActivitiesDelegateAdapter(listener))
        put(DiaryWorkoutItem.VIEW_TYPE, DiaryDayWorkoutDelegateAdapter(listener))
        put(DiaryVideoWorkoutItem.VIEW_TYPE, DiaryDayVideoWorkoutDelegateAdapter(listener))
        put(DiaryStepsItem.VIEW_TYPE, DiaryDayStepsDelegateAdapter(listener))
        put(9, DiaryDayExternalActivitiesDelegateAdapter(listener))
        // The end of the calendar (DiaryCalenderEndItem): an empty row under the last day.
        put(12, object : ViewTypeDelegateAdapter {
            // A bare View with no layout and no binding, so this row shows no content.
            override fun onCreateViewHolder(parent: ViewGroup) = object : RecyclerView.ViewHolder(View(parent.context)) {}
            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, item: ListItem) = Unit
        })
    }

    init {
        // Registers bottomItems with the superclass before any setItems call, so both point at one
        // list from the start.
        super.setItems(bottomItems)
    }

    /**
     * The argument must not be bottomItems itself: clear runs first and would empty it before the
     * copy.
     */
    override fun setItems(items: List<ListItem>) {
        bottomItems.clear()
        bottomItems.addAll(items)
        super.setItems(bottomItems)
    }
}
