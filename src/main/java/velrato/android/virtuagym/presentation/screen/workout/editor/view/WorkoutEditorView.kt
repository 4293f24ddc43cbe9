package velrato.android.virtuagym.presentation.screen.workout.editor.view

import android.content.Intent
import velrato.android.common.domain.model.goal.Goal
import velrato.android.common.presentation.adapter.ListItem
import velrato.android.virtuagym.presentation.screen.workout.editor.model.WorkoutEditorConstructionParameters
import velrato.android.virtuagym.presentation.screen.workout.editor.model.WorkoutEditorImageItem

/**
 * Contract the workout editor presenter uses to read from and update the screen.
 */
interface WorkoutEditorView {

    fun getDayPosition(): Int

    fun getDayNumber(): Int

    fun getWeekNumber(): Int

    fun getDayCount(): Int

    fun showDialog()

    fun hideDialog()

    fun showLoading()

    fun showDeleteWorkoutConfirmation()

    fun hideLoading()

    fun showActivities(wrappedList: List<ListItem>)

    fun showExercises(wrappedList: List<ListItem>)

    fun showEmptyState()

    fun hideActivityList()

    fun getName(): String

    fun setName(name: String)

    fun setTitle(title: String)

    fun getDescription(): String

    fun setDescription(description: String)

    fun showDescriptionError(label: String)

    fun showMoveActivitiesOptionsDialog(dayCount: Int)

    fun showSaved()

    fun showCopyActivitiesOptionsDialog(dayCount: Int)

    fun closeScreen()

    fun hideLoader()

    fun showGoals(goalList: List<Goal>)

    fun showDayTitle(dayTitleRes: Int)

    fun showSetCount(numberOfSets: Int)

    fun showDayNumber(numberOfTotalDays: Int)

    fun showWeekNumber(weekNumber: Int)

    fun showMessageRes(resId: Int)

    fun showDayRange(startDay: Int, endDay: Int)

    /**
     * The position is the index in the adapter, not the day number, so the two can differ.
     */
    fun showDayRemoved(positionInAdapter: Int)

    fun isChanged(): Boolean

    fun showDayMenu(options: List<WorkoutEditorDayMenuOption>)

    fun hideDayMenu()

    fun getConstructionParameters(): WorkoutEditorConstructionParameters

    fun showImages(images: List<WorkoutEditorImageItem>)

    fun showImagePicker()

    fun hideImagePicker()

    /**
     * Number of images the screen holds at the moment, as opposed to the images passed in to
     * showImages.
     */
    fun findComponent(): Int

    fun hidePrivacyOptions()

    /**
     * The intent may be null, so implementations must handle that.
     */
    fun startActivityForResult(intent: Intent?, requestCode: Int)
}
