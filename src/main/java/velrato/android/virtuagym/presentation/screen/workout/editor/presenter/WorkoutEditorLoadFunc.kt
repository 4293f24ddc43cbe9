/*
 * Applies loaded workout data to a WorkoutEditorPresenter as an RxJava Func2, and caseIndex picks
 * how much is rebuilt. Case 0 only refreshes the day data on the presenter's existing elraLor and
 * shows the current day's items again. Any other case replaces elraLor and starts a goal request.
 * It then builds the thumbnail picker list, rebuilds the day list, pushes every form field to the
 * view and marks the presenter dirty. Both cases return true.
 */
package velrato.android.virtuagym.presentation.screen.workout.editor.presenter

import velrato.android.common.presentation.adapter.ListItem
import velrato.android.activity_core.domain.model.elralor.ElraLor
import velrato.android.activity_core.domain.model.elralor.Privacy
import velrato.android.common.extensions.singleIoMain
import velrato.android.common.extensions.subscribeOnSuccess
import velrato.android.virtuagym.presentation.screen.workout.editor.model.WorkoutEditorImageItem
import velrato.android.virtuagym.presentation.screen.workout.editor.model.WorkoutEditorWorkoutImagesInteractorGetWorkoutImagesInlinedSortByClosure
import velrato.android.virtuagym.presentation.screen.workout.editor.view.WorkoutEditorAddDayItem
import velrato.android.virtuagym.presentation.screen.workout.editor.view.WorkoutEditorDayListItem
import velrato.android.virtuagym.pro.lasalle45.R
import rx.functions.Func2

class WorkoutEditorLoadFunc(
    private val presenter: WorkoutEditorPresenter,
    private val caseIndex: Int
) : Func2<Any?, Any?, Any?> {

    /**
     * Both inputs are cast unchecked, so callers must pass a ElraLor and a LinkedHashMap of
     * day to activities for every case.
     */
    override fun call(t1: Any?, t2: Any?): Any? {
        when (caseIndex) {
            0 -> {
                val elraLor = t1 as ElraLor
                val daysMap = t2 as LinkedHashMap<Int, List<ListItem>>
                // Only daysWithActivities is copied, so the name, thumbnail and other fields
                // already held by the presenter's elraLor stay as they are.
                presenter.elraLor.daysWithActivities = elraLor.daysWithActivities
                // The days interactor gets the field that was just assigned, so its data and the
                // plan's day list come from the same object.
                presenter.daysInteractor.setDaysData(daysMap, presenter.elraLor.daysWithActivities)
                presenter.setListItems(presenter.daysInteractor.getCurrentDayListItems())
                return true
            }
            else -> {
                val elraLor = t1 as ElraLor
                val activityMap = t2 as LinkedHashMap<Int, List<ListItem>>
                presenter.elraLor = elraLor
                // The goal request is only started here. Its result reaches the presenter through
                // the closure, and the rest of this method does not wait for it.
                val subscription = presenter.goalRetrieveInteractor.getGoals()
                    .singleIoMain()
                    .subscribeOnSuccess(WorkoutEditorPresenterLoadGoalOptionsSubscriptionClosure(presenter))
                // The subscription is kept on the presenter's list with its other subscriptions.
                presenter.subscriptions.add(subscription)
                val view = presenter.view

                val workoutImages = presenter.workoutImagesInteractor
                val selectedThumbnail = elraLor.thumbnail
                // A stored thumbnail goes in first, and the loop below skips the same string, so
                // it appears only once. For example, thumbnail "b" with resources "a", "b", "c"
                // gives b, a, c with ids n, n+1, n+2.
                if (!selectedThumbnail.isNullOrEmpty()) {
                    workoutImages.images.add(
                        WorkoutEditorImageItem(workoutImages.nextImageId, selectedThumbnail, null, false)
                    )
                    // nextImageId is raised after each added item, including the trailing empty
                    // one, so the ids given out in this call are consecutive.
                    workoutImages.nextImageId++
                }
                val allImages = workoutImages.resourceRetriever.getStringArray(R.array.workout_editor_images)
                for (image in allImages) {
                    if (image != selectedThumbnail) {
                        workoutImages.images.add(WorkoutEditorImageItem(workoutImages.nextImageId, image, null, false))
                        workoutImages.nextImageId++
                    }
                }
                workoutImages.images.shuffle()
                // With no stored thumbnail, whichever image lands first after the shuffle becomes
                // the selected one. Otherwise only items whose thumbnail equals the stored one are
                // selected.
                if (selectedThumbnail.isNullOrEmpty()) {
                    workoutImages.images.forEachIndexed { index, item ->
                        item.isSelected = index == 0
                    }
                } else {
                    workoutImages.images.forEach { item ->
                        item.isSelected = item.thumbnail == selectedThumbnail
                    }
                }
                // Sorting runs only when there are two or more items. It runs after selection, so
                // the flags move with their items.
                if (workoutImages.images.size > 1) {
                    workoutImages.images.sortWith(
                        WorkoutEditorWorkoutImagesInteractorGetWorkoutImagesInlinedSortByClosure<WorkoutEditorImageItem>()
                    )
                }
                // Trailing empty item without a thumbnail
                val emptyItem = WorkoutEditorImageItem(workoutImages.nextImageId, null, null, false)
                workoutImages.nextImageId++
                workoutImages.images.add(emptyItem)
                // The view gets a new list copied from images, so adding to or removing from the
                // interactor's list later does not change it. The items themselves are shared.
                view.showImages(workoutImages.images.toMutableList())

                val daysInteractor = presenter.daysInteractor
                daysInteractor.setDaysData(activityMap, elraLor.daysWithActivities)
                daysInteractor.listItems.clear()
                // With no days loaded, one day item with key 0, shown as day 1 and selected, keeps
                // the list from being empty.
                if (daysInteractor.listItemsByDay.isEmpty()) {
                    daysInteractor.listItems.add(WorkoutEditorDayListItem(0, 1, true))
                } else {
                    // One list item per day, numbered from 1; the remapped result is not used
                    var index = 0
                    daysInteractor.listItemsByDay.mapKeys {
                        daysInteractor.listItems.add(
                            WorkoutEditorDayListItem(it.key, index + 1, index == daysInteractor.selectedDayIndex)
                        )
                        index++
                    }
                }
                // The add-day entry is appended after every day item, so it ends up last in the
                // list.
                daysInteractor.listItems.add(WorkoutEditorAddDayItem())
                daysInteractor.setSelectedDay(0)
                presenter.view.setTitle(presenter.resourceRetriever.getString(R.string.workout_editor_title_edit))
                presenter.view.setName(elraLor.name)
                presenter.view.setDescription(elraLor.description)
                // A negative difficulty id is clamped to position 0.
                presenter.view.showDifficultyPosition(maxOf(0, elraLor.difficulty.id))
                // A daysPerWeek of 2 to 7 becomes daysPerWeek minus one, so 4 gives 3. Any value
                // outside that range, including 1 and 0, gives 0.
                val setCount = when (elraLor.daysPerWeek) {
                    7 -> 6
                    6 -> 5
                    5 -> 4
                    4 -> 3
                    3 -> 2
                    2 -> 1
                    else -> 0
                }
                presenter.view.showDayCount(setCount)
                // indexOfFirst returns -1 when the privacy value is not in Privacy.WORKOUT, and
                // maxOf turns that into position 0.
                val privacyIndex = Privacy.WORKOUT.indexOfFirst { it == elraLor.privacy }
                presenter.view.showPrivacyPosition(maxOf(privacyIndex, 0))
                presenter.updateDayTitle()
                presenter.view.showDays(presenter.daysInteractor.listItems)
                presenter.setListItems(presenter.daysInteractor.getCurrentDayListItems())
                // isDirty is set only after the whole form has been filled.
                presenter.isDirty = true
                return true
            }
        }
    }
}
