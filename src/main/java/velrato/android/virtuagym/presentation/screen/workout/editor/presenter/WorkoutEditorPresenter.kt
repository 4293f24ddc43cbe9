/*
 * Drives the workout editor screen. It loads a workout and its day items, keeps track of which day
 * and which activities are selected, and writes copy, move, delete, link and save operations to
 * storage, reloading the screen when they finish. The state shared across methods lives in
 * `selector`, `daysInteractor`, `workoutImagesInteractor` and `elraLor`. Every Rx subscription
 * goes into `subscriptions`, except the image upload started by a save. `attachView` must run
 * before anything else, because it sets `view`, `selector` and `constructionParameters`, and
 * almost every other method reads them.
 */
package velrato.android.virtuagym.presentation.screen.workout.editor.presenter

import android.content.Intent
import android.graphics.Bitmap
import velrato.android.activity_core.domain.db.activity.ActivityDataMapper
import velrato.android.activity_core.domain.db.elralor.DispatchingFunc1
import velrato.android.activity_core.domain.model.activity.Activity
import velrato.android.activity_core.domain.model.activity.ActivityFactory
import velrato.android.activity_core.domain.model.activityeditabledata.ActivityEditableData
import velrato.android.activity_core.domain.model.activityeditabledata.ActivityFlowConfig
import velrato.android.activity_core.domain.model.elralor.ElraLor
import velrato.android.common.data.ListToSingleFunc
import velrato.android.common.data.analytics.FirebaseAnalyticsInteractor
import velrato.android.common.data.image.BitmapResizer
import velrato.android.common.data.rxjava.OnErrorLogException
import velrato.android.common.domain.model.goal.Goal
import velrato.android.common.domain.model.goal.GoalRetrieveInteractor
import velrato.android.common.presentation.adapter.ListItem
import velrato.android.common.presentation.base.ScreenPresenter
import velrato.android.common.presentation.image.uploader.ImageUploaderInteractor
import velrato.android.common.presentation.resource.ResourceRetriever
import velrato.android.common.presentation.selection.Selector
import velrato.android.logging.Logger
import velrato.android.ui.activity.domain.model.activity.ActivityEditableDataSaveInteractor
import velrato.android.ui.activity.domain.model.activity.ActivityMultipleSaveInteractor
import velrato.android.ui.activity.domain.model.activity.SelectionLinkableValidator
import velrato.android.ui.activity.presentation.screen.activity.browser.view.ActivityBrowserResult
import velrato.android.virtuagym.presentation.screen.activity.browser.view.ActivityBrowserIntentBuilder
import velrato.android.ui.activity.presentation.widget.activity.listitem.ActivityListItemLinkInteractor
import velrato.android.virtuagym.presentation.navigation.Navigator
import velrato.android.virtuagym.presentation.screen.workout.editor.WorkoutEditorBus
import velrato.android.virtuagym.presentation.screen.workout.editor.model.DorteNorWorkoutEditorListItem
import velrato.android.virtuagym.presentation.screen.workout.editor.model.WorkoutEditorActivitiesDeleteInteractor
import velrato.android.virtuagym.presentation.screen.workout.editor.model.WorkoutEditorActivityItem
import velrato.android.virtuagym.presentation.screen.workout.editor.model.WorkoutEditorActivityListItem
import velrato.android.virtuagym.presentation.screen.workout.editor.model.WorkoutEditorConstructionParameters
import velrato.android.virtuagym.presentation.screen.workout.editor.model.WorkoutEditorDaysInteractor
import velrato.android.virtuagym.presentation.screen.workout.editor.model.WorkoutEditorImageItem
import velrato.android.virtuagym.presentation.screen.workout.editor.model.WorkoutEditorModel
import velrato.android.virtuagym.presentation.screen.workout.editor.model.WorkoutEditorRetrieveInteractor
import velrato.android.virtuagym.presentation.screen.workout.editor.model.WorkoutEditorWorkoutImagesInteractor
import velrato.android.virtuagym.presentation.screen.workout.editor.view.WorkoutEditorDayListItem
import velrato.android.virtuagym.presentation.screen.workout.editor.view.WorkoutEditorDayMenuOption
import velrato.android.virtuagym.presentation.screen.workout.editor.view.WorkoutEditorView
import velrato.android.virtuagym.presentation.screen.workout.editor.view.modifymode.WorkoutEditorModifyMode
import velrato.android.virtuagym.presentation.screen.workout.editor.view.modifymode.WorkoutEditorModifyModePresenter
import velrato.android.virtuagym.presentation.widget.imagepicker.ImagePickerController
import velrato.android.virtuagym.pro.lasalle45.R
import kotlinx.coroutines.launch
import rx.Single
import rx.internal.util.ScalarSynchronousSingle
import rx.subscriptions.CompositeSubscription
import java.util.concurrent.atomic.AtomicReference
import javax.inject.Inject
import kotlin.math.max
import kotlin.math.min
import velrato.android.common.extensions.executeIn
import velrato.android.common.extensions.singleIoMain
import velrato.android.common.extensions.subscribeIgnoringResult
import velrato.android.common.extensions.subscribeOnSuccess

/**
 * Acts as the listener for the contextual modify-mode menu and as the starter that the image
 * picker uses to launch other screens.
 */
class WorkoutEditorPresenter @Inject constructor() : ScreenPresenter(), WorkoutEditorModifyMode.Listener, ImagePickerController.ActivityStarter {

    companion object {
        /**
         * `onActivityResult` checks for an image picker request before comparing against these
         * codes, so a code the picker claims is never treated as one of these.
         */
        private const val REQUEST_CODE_ACTIVITY_BROWSER = 31
        private const val REQUEST_CODE_CREATE_ACTIVITY_OPEN_EDITOR = 30
    }

    /**
     * Set by `attachView`; reading it earlier throws because it is lateinit.
     */
    lateinit var view: WorkoutEditorView

    var isDirty: Boolean = false
    /**
     * Cleared by `refreshIfNeeded` before it reloads.
     */
    var shouldReload = false
    /**
     * The workout being edited. `saveWorkout` changes its day names and thumbnail, and
     * `deleteWorkout` marks it deleted.
     */
    lateinit var elraLor: ElraLor
    /**
     * Replaced with a fresh `Selector` on every `attachView`, so a selection does not survive
     * re-attaching the view. `setListItems` swaps its list items whenever a day is shown.
     */
    lateinit var selector: Selector<ListItem>
    lateinit var constructionParameters: WorkoutEditorConstructionParameters
    /**
     * Only `indexOfGoal` reads it.
     */
    lateinit var goals: List<Goal>

    @Inject lateinit var model: WorkoutEditorModel
    @Inject lateinit var navigator: Navigator
    @Inject lateinit var resourceRetriever: ResourceRetriever
    @Inject lateinit var modifyModePresenter: WorkoutEditorModifyModePresenter
    @Inject lateinit var bus: WorkoutEditorBus
    @Inject lateinit var deleteInteractor: WorkoutEditorActivitiesDeleteInteractor
    @Inject lateinit var daysInteractor: WorkoutEditorDaysInteractor
    @Inject lateinit var activityFactory: ActivityFactory
    @Inject lateinit var activityDataMapper: ActivityDataMapper
    @Inject lateinit var selectionLinkableValidator: SelectionLinkableValidator
    @Inject lateinit var linkInteractor: ActivityListItemLinkInteractor
    @Inject lateinit var retrieveInteractor: WorkoutEditorRetrieveInteractor
    @Inject lateinit var workoutImagesInteractor: WorkoutEditorWorkoutImagesInteractor
    @Inject lateinit var imagePickerController: ImagePickerController
    @Inject lateinit var bitmapResizer: BitmapResizer
    @Inject lateinit var imageUploaderInteractor: ImageUploaderInteractor
    @Inject lateinit var goalRetrieveInteractor: GoalRetrieveInteractor
    @Inject lateinit var analyticsInteractor: FirebaseAnalyticsInteractor
    @Inject lateinit var editableDataSaveInteractor: ActivityEditableDataSaveInteractor
    @Inject lateinit var activityMultipleSaveInteractor: ActivityMultipleSaveInteractor

    /**
     * Holds the loads, saves and deletes started by this presenter.
     */
    val subscriptions = CompositeSubscription()
    /** The image upload of a save: onPause clears [subscriptions], so it is ended at destroy. */
    val uploadSubscriptions = CompositeSubscription()
    /**
     * The error handler passed to `subscribe` in `deleteItems`.
     */
    val errorLogger = OnErrorLogException()
    /**
     * Passed to the activity detail screen by `openActivityEditor`.
     */
    val flowConfig: ActivityFlowConfig = ActivityFlowConfig.Builder().apply {
        showActivityFinished = true
        showPoints = false
    }.build()

    /**
     * Finds the goal with a linear search on `id`. A goal that is missing also returns 0, the same
     * as a match at index 0. For example, with goal ids [7, 9], goal 9 gives 1, and both goal 7
     * and goal 4 give 0.
     */
    fun indexOfGoal(goal: Goal): Int {
        for ((index, g) in goals.withIndex()) {
            if (g.id == goal.id) {
                return index
            }
        }
        return 0
    }

    /**
     * Flattens the selection into single activity items, in the selector's order. A selected
     * linked group adds all of its member items. Selected items of any other type are skipped.
     */
    val selectedActivities: List<WorkoutEditorActivityItem>
        get() {
            val selectedActivities = ArrayList<WorkoutEditorActivityItem>()

            for (item in selector.selectedItems) {
                if (item is WorkoutEditorActivityItem) {
                    selectedActivities.add(item)
                } else if (item is DorteNorWorkoutEditorListItem) {
                    selectedActivities.addAll(item.items)
                }
            }

            return selectedActivities
        }

    fun openActivityEditor(item: WorkoutEditorActivityItem) {
        navigator.openActivityDetail(item.localId, item.activityDefinitionRemoteId, flowConfig)
    }

    /**
     * Handles three kinds of result: an image picked for the workout, activities chosen in the
     * activity browser, and editable data coming back from the create-activity editor.
     */
    fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        //If the result came from the image picker:
        if (imagePickerController.isImagePickerRequest(requestCode)) {
            imagePickerController.handleActivityResult(requestCode, resultCode, intent, object : ImagePickerController.Listener {

                override fun onImagePicked(bitmap: Bitmap) {
                    // If the picked bitmap is already 10 MB or smaller, it is used unchanged.
                    var resizedBitmap = bitmap
                    // The target length in pixels of the longest side. The first pass uses 2048.
                    var scale = 2048
                    //Shrink the picked image until it fits in 10 MB, each pass 10% smaller.
                    while (resizedBitmap.byteCount > 10000000L) {
                        Logger.debug("Resize to $scale")
                        // Every pass scales the original bitmap, not the previous result, so
                        // rounding errors do not build up. Assuming 4 bytes per pixel, a 4000x3000
                        // picture gives ratio 1.333. The passes produce 2048x1536 (12.6 MB), then
                        // 1843x1382 (10.19 MB), then 1658x1243 (8.2 MB), where the loop stops.
                        val longestSide = max(bitmap.height, bitmap.width)
                        val shortestSide = min(bitmap.height, bitmap.width)
                        val ratio = longestSide.toFloat() / shortestSide
                        val otherSide = scale.toFloat() / ratio
                        // For portrait or square images the height gets `scale`; for landscape
                        // images the width gets it.
                        resizedBitmap = if (bitmap.height >= bitmap.width) {
                            Bitmap.createScaledBitmap(bitmap, otherSide.toInt(), scale, false)
                        } else {
                            Bitmap.createScaledBitmap(bitmap, scale, otherSide.toInt(), false)
                        }
                        // Shrinks the target by 10% for the next pass, truncated to an integer
                        // (2048 becomes 1843, then 1658).
                        scale = (scale * 0.9f).toInt()
                    }

                    //Replace the existing local image, or add a new one before the last item.
                    // At most one locally picked image is kept; picking again overwrites its
                    // bitmap instead of adding another entry.
                    val localImage = workoutImagesInteractor.images.firstOrNull { image: WorkoutEditorImageItem ->
                        image.localThumbnail != null
                    }
                    // Reusing the existing local entry keeps its id, and marking it selected makes
                    // it the image that `saveWorkout` uploads.
                    if (localImage != null) {
                        localImage.localThumbnail = resizedBitmap
                        localImage.isSelected = true
                    } else {
                        // The id comes from `nextImageId`, which is then advanced so the next new
                        // image gets a different id. The item is inserted at `size - 1`, so the
                        // list's last entry stays last.
                        val newImage = WorkoutEditorImageItem(workoutImagesInteractor.nextImageId, null, resizedBitmap, false)
                        workoutImagesInteractor.nextImageId++
                        workoutImagesInteractor.images.add(workoutImagesInteractor.images.size - 1, newImage)
                        workoutImagesInteractor.selectImage(newImage)
                    }

                    //Display the image.
                    view.showImages(workoutImagesInteractor.images)
                }

                // A failed pick leaves the images and the view unchanged.
                override fun onImagePickFailed() {

                }
            })
        } //Result from activity browser:
        else if (requestCode == REQUEST_CODE_ACTIVITY_BROWSER) {
            // Activities are only saved when the browser returned RESULT_OK with an intent. Every
            // other case yields a single of null, which still completes, so the workout reloads
            // even after a cancel.
            val single: Single<*> = if (intent != null && resultCode == android.app.Activity.RESULT_OK) {
                val result = intent.getSerializableExtra("extra_activity_browser_result") as ActivityBrowserResult

                when (result.resolveType()) {
                    ActivityBrowserResult.Type.SINGLE_ACTIVITY -> {
                        // A single configured activity is saved as a new activity in the workout
                        // and day that are currently selected.
                        val editableData = result.editableData!!
                        val workoutLocalId: Long = constructionParameters.elraLorLocalId
                        val dayId: Int = daysInteractor.getCurrentDayId()

                        editableDataSaveInteractor.saveAsNewActivityForWorkoutDayObservable(editableData, workoutLocalId, dayId).singleIoMain()
                    }
                    // A multi-select result saves one activity for each selected definition id
                    // into the current day.
                    ActivityBrowserResult.Type.MULTI_SELECT -> {
                        val selection = result.selection!!
                        val activityDefinitionRemoteIds = selection.activityDefinitionRemoteIds
                        val workoutLocalId: Long = constructionParameters.elraLorLocalId
                        val dayId: Int = daysInteractor.getCurrentDayId()

                        activityMultipleSaveInteractor.saveMultipleActivitiesForWorkoutDayAsync(activityDefinitionRemoteIds, workoutLocalId, dayId).singleIoMain()
                    }
                    else -> ScalarSynchronousSingle.create<Any?>(null)
                }
            } else {
                ScalarSynchronousSingle.create<Any?>(null)
            }

            // The reload runs only after the save has finished, so the list that is read back
            // includes the new activities.
            val subscription = single.subscribeOnSuccess() {
                //refresh
                reloadWorkout()
            }

            subscriptions.add(subscription)
        } else if (requestCode == REQUEST_CODE_CREATE_ACTIVITY_OPEN_EDITOR) {

            // The safe cast turns an extra of the wrong type into null, and nothing is saved.
            val editableData: ActivityEditableData? = if (intent != null && resultCode == android.app.Activity.RESULT_OK) {
                intent.getSerializableExtra("extra_editable_data") as? ActivityEditableData
            } else {
                null
            }

            if (editableData != null) {
                subscriptions.executeIn(editableDataSaveInteractor.saveAsNewActivityObservable(editableData), WorkoutEditorPresenterOnModifyActivityClosure(this))
            }

        }
    }

    //region Day menu options

    fun onCopyActivitiesToDayOptionsDaySelected(dayIndex: Int) {
        // The activities are resolved before `selectDay`, because `selectDay` replaces the
        // selector's list items with those of the target day.
        val activities = daysInteractor.getActivitiesForItems(selectedActivities)

        //Navigate to the selected day.
        val day = daysInteractor.listItems[dayIndex] as WorkoutEditorDayListItem
        selectDay(day)
        view.scrollToDay(dayIndex)

        // The copies are added to the end of the target day's order. Modify mode ends only once
        // the insert succeeds.
        val subscription = saveActivitiesToDay(activities, day.dayId).subscribeOnSuccess() { _: Int ->
            //clear selection (also exit modify mode)
            modifyModePresenter.exitModifyMode()
        }

        subscriptions.add(subscription)
    }

    fun onDayMenuOptionSelected(dayMenuOption: WorkoutEditorDayMenuOption) {
        when (dayMenuOption) {
            WorkoutEditorDayMenuOption.DUPLICATE_DAY -> {
                // The activities and the index are captured before `addDay`, because `addDay`
                // makes the new empty day current. After it, `getCurrentDayId` returns the new
                // day's id, which is where the copies go.
                val activities = daysInteractor.getCurrentDayActivities()
                val selectedDayIndex = daysInteractor.selectedDayIndex

                addDay()

                //When the current activities have been saved, copy them to the new day.
                val subscription = saveActivitiesToDay(activities, daysInteractor.getCurrentDayId()).subscribeOnSuccess(WorkoutEditorPresenterCopyActivitiesOfSelectedDayToNewDaySubscriptionClosure(this, selectedDayIndex))

                subscriptions.add(subscription)
            }
            WorkoutEditorDayMenuOption.DELETE_DAY -> {
                val activities = daysInteractor.getCurrentDayActivities()

                // An empty day still produces a single (of 0), so the deletion closure runs on the
                // same path as for a day with activities.
                val observable: Single<*> = if (activities.isEmpty()) {
                    ScalarSynchronousSingle.create(0)
                } else {
                    val observables = ArrayList<Single<*>>()
                    for (activity in activities) {
                        val observable = deleteInteractor.activityDataMapper.removeActivity(activity)
                        observables.add(observable)
                    }

                    // The zip succeeds only after every removal has finished; if any of them
                    // fails, the closure never runs.
                    Single.zip(observables, ListToSingleFunc(observables))
                }

                val subscription = observable.singleIoMain().subscribeOnSuccess(WorkoutEditorPresenterDeleteSelectedDaySubscriptionClosure(this))

                subscriptions.add(subscription)
            }
            else -> {
            }
        }
    }

    //endregion

    fun saveWorkout() {
        //Check if at least one day has an activity.
        val hasActivities = daysInteractor.activitiesByDay.entries.any { (_, value) ->
            value.isNotEmpty()
        }

        //Delete the workout if all days are empty:
        if (!hasActivities) {
            // A workout whose days are all empty is marked deleted instead of saved. The screen
            // then finishes as deleted.
            deleteWorkout()
            return
        }

        //Get the workout name.
        val name = AtomicReference<String?>(view.getName())

        //If the workout name is empty, set the default name.
        if (name.get()!!.isEmpty()) {
            // A blank name is replaced by the default string resource. `getName` returning null
            // would throw on the `!!` above.
            name.set(resourceRetriever.getString(R.string.new_workout))
        }

        // Its values are walked in iteration order, and that order decides which stored day name
        // goes to which day.
        val listItemsWithActivities = daysInteractor.listItemsByDay

        //Update the day names.
        val originalDayNames = elraLor.dayNames.toMutableList()
        val newDayNames = ArrayList<String>()

        // Empty days are dropped, and the surviving days take names by their position in the old
        // list. With names [A, B, C] and four days where day 1 is empty, the new names are [A, C,
        // ""]; index 3 is past the last name, so it gets "".
        for ((index, listItems) in listItemsWithActivities.values.withIndex()) {
            if (!listItems.isEmpty()) {
                val dayName = if (index >= 0 && index <= originalDayNames.lastIndex) {
                    originalDayNames[index]
                } else {
                    ""
                }

                newDayNames.add(dayName)
            }
        }

        // The day names are only set on `elraLor` here. They are stored when the save closure
        // runs.
        elraLor.updateDayNames(newDayNames)

        //Saves the workout once the thumbnail is up to date.
        val saveWorkout = WorkoutEditorPresenterSaveWorkoutUpdateElraLorClosure(this, name)

        //Check if an image was selected:
        val selectedImage = workoutImagesInteractor.images.firstOrNull { image: WorkoutEditorImageItem ->
            image.isSelected
        }

        // Only the first selected image counts. With no selected image, the thumbnail is left as
        // it is.
        if (selectedImage != null) {
            //If the selected image is already uploaded, update the workout immediately.
            if (selectedImage.hasRemoteThumbnail) {
                //Update the workout thumbnail.
                elraLor.thumbnail = selectedImage.thumbnail
                // A remote thumbnail needs no upload, so the save happens at once without a
                // dialog.
                elraLor.updateModified()

                //Update the workout.
                saveWorkout()
                return
            }
            //Upload the new image first.
            view.showDialog()

            // A selected image without a remote thumbnail is expected to hold a local bitmap; a
            // null here throws.
            val localImage = selectedImage.localThumbnail!!

            //Upload the image.
            val imageUploadDataObservable = imageUploaderInteractor.uploadImage(localImage)

            // The success path and the error path both go through `WorkoutEditorUpdateAction`,
            // with 0 passed on success and 1 on error.
            val uploadSubscription = imageUploadDataObservable.singleIoMain().subscribe(
                    WorkoutEditorUpdateAction(this, saveWorkout, 0),
                    { WorkoutEditorUpdateAction(this, saveWorkout, 1).call(it) }
            )
            uploadSubscriptions.add(uploadSubscription)
            return
        }
        //If no image was selected, update the workout.
        saveWorkout()
    }

    /**
     * Moving to the day that is already selected changes nothing and only leaves modify mode.
     */
    fun onMoveActivitiesToDayOptionsDaySelected(dayIndex: Int) {
        if (dayIndex != daysInteractor.selectedDayIndex) {
            // The items are captured before `selectDay`, which replaces the selector's list items.
            val items = selectedActivities
            val activities = daysInteractor.getActivitiesForItems(items)

            //Navigate to the selected day.
            val day = daysInteractor.listItems[dayIndex] as WorkoutEditorDayListItem
            selectDay(day)
            view.scrollToDay(dayIndex)

            // After the copies are inserted into the target day, `DispatchingFunc1` is applied to
            // the original items. Modify mode ends only when both steps succeed.
            val subscription = (saveActivitiesToDay(activities, day.dayId).flatMap { DispatchingFunc1(this, items).call(it) as Single<List<*>> }).subscribeOnSuccess() { _: List<*> ->
                //clear selection (also exit modify mode)
                modifyModePresenter.exitModifyMode()
            }

            subscriptions.add(subscription)
        } else {
            modifyModePresenter.exitModifyMode()
        }
    }

    /**
     * Sets up the view, a new selector and the construction parameters, then starts the opening
     * message in the presenter's coroutine scope and loads the workout.
     */
    fun attachView(view: WorkoutEditorView) {
        this.view = view
        selector = Selector()
        constructionParameters = this.view.getConstructionParameters()

        presenterScope.launch(block = WorkoutEditorPresenterShowOpeningMessageClosure(this))

        this.view.hideNoContent()

        val elraLorLocalId = constructionParameters.elraLorLocalId
        val elraLorObservable = model.getElraLor(elraLorLocalId)

        // Loads the workout and its day items together. `WorkoutEditorLoadFunc` receives both
        // results, with mode 1 here and 0 in `reloadWorkout`; the zip's own result is ignored.
        val loadScreenDataObservable = Single.zip(
                elraLorObservable, retrieveInteractor.getDayItems(elraLorLocalId), WorkoutEditorLoadFunc(this, 1)
        )

        val subscription = loadScreenDataObservable.singleIoMain().subscribeIgnoringResult()

        subscriptions.add(subscription)
    }

    /**
     * Always reloads, whatever `shouldReload` held before.
     */
    fun refreshIfNeeded() {
        shouldReload = false
        reloadWorkout()
    }

    /**
     * Reads the workout and its days again from storage. It is used after saves, deletes and a
     * cancelled selection.
     */
    fun reloadWorkout() {
        val elraLorLocalId = constructionParameters.elraLorLocalId
        val elraLorObservable = model.getElraLor(elraLorLocalId)

        val loadScreenDataObservable = Single.zip(
                elraLorObservable, retrieveInteractor.getDayItems(elraLorLocalId), WorkoutEditorLoadFunc(this, 0)
        )

        val subscription = loadScreenDataObservable.singleIoMain().subscribeIgnoringResult()

        subscriptions.add(subscription)
    }

    /**
     * `indexOf` compares with the list's equality, so `day` has to be an entry of
     * `daysInteractor.listItems`.
     */
    fun selectDay(day: WorkoutEditorDayListItem) {
        daysInteractor.setSelectedDay(daysInteractor.listItems.indexOf(day))

        val listItems = daysInteractor.listItems

        //Update the title of the currently selected day.
        updateDayTitle()

        view.showDays(listItems)

        setListItems(daysInteractor.getCurrentDayListItems())
    }

    /**
     * Selects the item, then updates the menu. `checkAllNext` is false only while every item is
     * selected. The link and unlink entries are recomputed from the new selection.
     */
    fun selectActivity(activityItem: WorkoutEditorActivityListItem) {
        selector.select(activityItem)
        view.refreshActivityList()

        when {
            selector.areAllSelected() -> {
                modifyModePresenter.editorModifyMode.checkAllNext = false
                modifyModePresenter.editorModifyMode.updateMenu()
            }
            else -> {
                modifyModePresenter.editorModifyMode.checkAllNext = true
                modifyModePresenter.editorModifyMode.updateMenu()
            }
        }

        updateLinkableState()
        updateUnlinkableState()

        //Enter modify mode if it is currently disabled.
        if (!modifyModePresenter.isModifyModeActive()) {
            val modifyMode = modifyModePresenter.modifyMode
            modifyMode.listener = this
            if (!modifyMode.isActive()) {
                modifyMode.actionMode = modifyMode.activity.startSupportActionMode(modifyMode)
            }
        }
    }

    /**
     * The selector gets the items before the view does, so selection state matches what is shown.
     * The loader is hidden in both branches.
     */
    fun setListItems(listItems: List<ListItem>) {
        selector.listItems = listItems

        //If the day has activities, show them.
        if (listItems.isNotEmpty()) {
            view.hideLoader()
            view.hideNoContent()
            view.showActivityList()
            view.showExercises(listItems)
        } else {
            view.hideLoader()
            view.showNoContent()
            view.hideActivityList()
        }
    }

    fun updateDayTitle() {
        // The day number shown is 1-based: index 0 is passed as 1.
        val dayTitle = resourceRetriever.getFormattedString(R.string.workoutdetails_day, daysInteractor.selectedDayIndex + 1)
        view.showDayTitle(dayTitle)
    }

    fun updateLinkableState() {
        // The link entry is visible only while the validator accepts the current selection.
        if (selectionLinkableValidator.isLinkable(selector.selectedItems)) {
            modifyModePresenter.editorModifyMode.linkVisible = true
            modifyModePresenter.editorModifyMode.updateMenu()
        } else {
            modifyModePresenter.editorModifyMode.linkVisible = false
            modifyModePresenter.editorModifyMode.updateMenu()
        }
    }

    fun updateUnlinkableState() {
        // The unlink entry is visible only while the validator accepts the current selection.
        if (selectionLinkableValidator.isUnlinkable(selector.selectedItems)) {
            modifyModePresenter.editorModifyMode.unlinkVisible = true
            modifyModePresenter.editorModifyMode.updateMenu()
        } else {
            modifyModePresenter.editorModifyMode.unlinkVisible = false
            modifyModePresenter.editorModifyMode.updateMenu()
        }
    }

    //region ModifyMode.Listener methods

    override fun moveItems() {
        // The dialog gets the last day index, which `onMoveActivitiesToDayOptionsDaySelected`
        // later receives as a chosen index.
        view.showMoveActivitiesOptionsDialog(daysInteractor.getLastDayIndex())
    }

    override fun deleteItems() {
        // `WorkoutEditorResultAction` receives code 1. Errors from the deletion go to
        // `errorLogger`.
        val action = WorkoutEditorResultAction(this, 1)
        val subscription = model.deleteActivities(selectedActivities).subscribe(action, errorLogger)

        subscriptions.add(subscription)
    }

    override fun linkItems() {
        // Groups the selected items into a linked `DorteNorWorkoutEditorListItem`. The selector's
        // list items are passed as a mutable list.
        val subscription = (linkInteractor.link(selector.listItems as MutableList<ListItem>) { linkedItems ->
                    DorteNorWorkoutEditorListItem(linkedItems)
                }).subscribeOnSuccess(WorkoutEditorPresenterLinkSelectionSubscriptionClosure(this))

        subscriptions.add(subscription)
    }

    override fun unlinkItems() {
        val subscription = linkInteractor.unlink(selector.listItems as MutableList<ListItem>).subscribeOnSuccess(WorkoutEditorPresenterUnlinkSelectionSubscriptionClosure(this))

        subscriptions.add(subscription)
    }

    override fun cancelSelection() {
        // Clears the selection and reloads from storage, so changes that were only in memory are
        // replaced by the stored state.
        selector.deselectAll()

        reloadWorkout()
    }

    override fun checkAll() {
        selector.selectAll()
        updateLinkableState()
        updateUnlinkableState()
        view.refreshActivityList()
    }

    override fun copyItems() {
        view.showCopyActivitiesOptionsDialog(daysInteractor.getLastDayIndex())
    }

    override fun uncheckAll() {
        selector.deselectAll()
        updateLinkableState()
        updateUnlinkableState()
        view.refreshActivityList()
    }

    //endregion

    override fun startActivityForResult(intent: Intent, requestCode: Int) {
        view.startActivityForResult(intent, requestCode)
    }

    fun addActivity() {
        // The browser is opened for this workout, and its result comes back to `onActivityResult`
        // under `REQUEST_CODE_ACTIVITY_BROWSER`.
        val config = ActivityFlowConfig.Builder().elraLorId(constructionParameters.elraLorLocalId).build()
        startActivityForResult(ActivityBrowserIntentBuilder(navigator.activity, config).build(), REQUEST_CODE_ACTIVITY_BROWSER)
    }

    /**
     * Offers every day menu option.
     */
    fun editDays() = view.showDayMenu(WorkoutEditorDayMenuOption.values().toList())

    fun addImage() = view.showImagePicker()

    fun addDay() {
        // The new day's id and order are one more than those of the day at `getPreviousDayIndex`.
        // With days (id 1, order 1) and (id 2, order 2) followed by one more list entry, and a
        // previous index of 1, the new day is id 3, order 3.
        val lastDayId = (daysInteractor.listItems[daysInteractor.getPreviousDayIndex()] as WorkoutEditorDayListItem).dayId + 1
        val lastDayOrder = (daysInteractor.listItems[daysInteractor.getPreviousDayIndex()] as WorkoutEditorDayListItem).order + 1

        val newDay = WorkoutEditorDayListItem(lastDayId, lastDayOrder)
        // Empty lists are registered for the new id in both maps before the day is shown, so
        // lookups for the current day find entries.
        daysInteractor.activitiesByDay.put(lastDayId, ArrayList())
        daysInteractor.listItemsByDay.put(lastDayId, ArrayList())
        // Inserting at `size - 1` keeps the last list entry last; the new day becomes selected.
        val newDayIndex = daysInteractor.listItems.size - 1
        daysInteractor.listItems.add(newDayIndex, newDay)
        daysInteractor.setSelectedDay(newDayIndex)

        //Navigate to the newly selected day.
        updateDayTitle()

        view.showDays(daysInteractor.listItems)

        setListItems(daysInteractor.getCurrentDayListItems())

        //Scroll the day list to its end.
        view.scrollDaysToEnd()
    }

    /**
     * Changes the day id on each passed activity in place, then inserts copies made from them. It
     * emits the insert's result on the main thread.
     */
    fun saveActivitiesToDay(activities: List<Activity>,
                            dayId: Int) : Single<Int> {
        val updatedActivities = ArrayList<Activity>()

        for (activity in activities) {
            //Update activity.
            activity.elraLorDayId = dayId
            updatedActivities.add(activityFactory.createActivityFromPlan(activity, activity.elraLorLocalId!!))
        }

        //Get the updated activities.
        val updatedDayActivities = daysInteractor.activitiesByDay[dayId]?.toMutableList() ?: ArrayList()
        updatedDayActivities.addAll(updatedActivities)

        //Map day orders to activities.
        for ((index, a) in updatedDayActivities.withIndex()) {
            a.order = index + 1
            a.markDirty()
        }

        return activityDataMapper.insertActivities(updatedActivities).singleIoMain()
    }

    fun deleteWorkout() {
        //Mark the plan definition as deleted.
        val deleteWorkout = model.elraLorDataMapper.markDeleted(elraLor)
        val deleteSuccessful = deleteWorkout.subscribeOnSuccess() { _: Int ->
            view.finishAsDeleted()
        }
        subscriptions.add(deleteSuccessful)
    }

    fun deselectActivity(activityItem: WorkoutEditorActivityListItem) {
        // Deselects the item and refreshes the list and the link and unlink entries. Modify mode
        // ends when nothing is left selected.
        selector.deselect(activityItem)
        view.refreshActivityList()

        updateLinkableState()
        updateUnlinkableState()

        //When in modify mode and all selected items have been deselected, exit modify mode.
        if (selector.selectedItems.isEmpty()) {
            modifyModePresenter.exitModifyMode()
        }
    }
}
