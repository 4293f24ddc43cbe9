/*
 * Reloads the diary items for the view's current date and reconciles them with the list the
 * presenter holds in listItems. If an item was deleted, its row is removed. If an item became done
 * and now sits further down, its row is moved. Otherwise the items are flagged from the optional
 * change data and the whole list is redrawn. An empty result shows the no-content state instead.
 * Every path ends by replacing listItems with a copy of the new items, so the next run compares
 * against this load.
 */
package velrato.android.virtuagym.presentation.widget.calendar.view.daypager.presenter

import velrato.android.virtuagym.presentation.screen.diary.overview.model.DiaryEventItem
import velrato.android.virtuagym.presentation.screen.diary.overview.model.DiaryModifiedActivitiesData
import velrato.android.virtuagym.presentation.screen.diary.overview.model.DiarySingleActivitiesItem
import velrato.android.virtuagym.presentation.screen.diary.overview.model.DiaryVideoWorkoutItem
import velrato.android.virtuagym.presentation.screen.diary.overview.model.DiaryWorkoutItem
import velrato.android.virtuagym.presentation.screen.diary.overview.model.DoableDiaryItem
import kotlinx.coroutines.CoroutineScope

internal class CalendarDayPagePagePresenterLoadItemsClosure(
    private val presenter: CalendarDayPagePagePresenter,
    private val data: DiaryModifiedActivitiesData?
) : suspend CoroutineScope.() -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val timestamp = presenter.view.currentDate
        val items = presenter.calendarDayPageInteractor.getDiaryItemsForDay(timestamp)

        when {
            items.isNotEmpty() -> {
                var workoutIsRemoved = false
                var hasUpdatedItems = false

                // Fewer items than before means something was deleted; the first old item whose
                // stableId is absent from the new list is removed.
                if (presenter.listItems.size > items.size) {
                    // Example: old stableIds [A,B,C] and new [A,C] give index 1, so row 1 is
                    // removed; if every old id still exists, index is -1 and no row is touched.
                    val index = presenter.listItems.indexOfFirst { oldItem ->
                        items.none { newItem -> newItem.stableId == oldItem.stableId }
                    }

                    if (index >= 0) {
                        workoutIsRemoved = true
                        presenter.view.removeItem(index)
                    }

                    // The list is refreshed even when no removed row was found, so a later run
                    // compares against the current data.
                    presenter.listItems = items.toMutableList()
                } else if (presenter.listItems.isNotEmpty()) {
                    // This branch runs only when the count stayed the same or grew and an earlier
                    // list exists; on a first load both branches are skipped and the full redraw
                    // below runs.
                    items.forEachIndexed { index, element ->
                        val indexOld = presenter.listItems.indexOfFirst { oldItem ->
                                oldItem.viewType == element.viewType && oldItem.stableId == element.stableId
                        }
                        if (indexOld >= 0) {
                            // Every item matched by viewType and stableId must implement
                            // DoableDiaryItem, or these casts throw ClassCastException.
                            val isDoneNew = ((element as DoableDiaryItem).isDone())
                            val isDoneOld = (presenter.listItems[indexOld] as DoableDiaryItem).isDone()
                            // A row moves only when it is now done, was not done before, and sits
                            // later. Example: old index 1 not done, new index 3 done gives
                            // moveItem(element, 1, 3).
                            if (isDoneNew && index > indexOld) {
                                if (!isDoneOld) {
                                    presenter.view.moveItem(element, indexOld, index)
                                    hasUpdatedItems = true
                                }
                            }
                        }
                    }

                    presenter.listItems = items.toMutableList()
                }

                // A removed or moved row was already animated, so the flagging and full showItems
                // pass is skipped to avoid redrawing over it.
                if (!hasUpdatedItems && !workoutIsRemoved) {
                    data?.let {
                        for (item in items) {
                            // Only items of the same view type as the change data are compared;
                            // each branch below then matches on its own identifier.
                            if (item.viewType == it.diaryViewType) {
                                when (item) {
                                    is DiarySingleActivitiesItem -> {
                                        if (item.timestamp.isSameDay(it.timestamp)) {
                                            // Only activities without a training session guid get
                                            // hasUpdatedData; the others keep their current flag.
                                            if (item.trainingSessionGuid.isNullOrEmpty()) {
                                                // A changed amount of activities flags updated data.
                                                item.hasUpdatedData = item.amountOfActivities != it.amountOfActivities
                                            }
                                        }
                                    }
                                    is DiaryEventItem -> item.isNewAdded = item.eventId == it.eventId
                                    is DiaryWorkoutItem -> item.isNewAdded = item.planInstanceLocalId == it.planInstanceLocalId
                                    is DiaryVideoWorkoutItem -> {
                                        // The check is lazy, so the closure runs only when
                                        // remoteContentId matches, because && stops before reading
                                        // value.
                                        val isMostRecentAddedVideoWorkout = lazy(
                                            CalendarDayPagePagePresenterIsNewlyAddedVideoWorkoutIsMostRecentAddedVideoWorkoutClosure2(items, item)
                                        )
                                        item.isNewAdded = item.remoteContentId == it.videoId && isMostRecentAddedVideoWorkout.value
                                    }
                                    // if something else, do nothing
                                    else -> {}
                                }
                            }
                        }
                    }
                    // Reassigned after the flags are set so listItems holds the same item objects
                    // that showItems receives.
                    presenter.listItems = items.toMutableList()
                    presenter.view.hideNoContent()
                    presenter.view.showList()
                    presenter.view.showItems(items)
                }
            }
            else -> {
                // Storing the empty list means the next non-empty load sees no earlier items, so
                // it skips removal and move detection.
                presenter.listItems = items.toMutableList()
                presenter.view.hideList()
                presenter.view.showNoContent(timestamp)
            }
        }
    }
}
