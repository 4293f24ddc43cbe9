/*
 * Defines what the workout editor screen offers to whoever drives it. Getters read the current
 * form state: name, description, goal, difficulty and privacy spinner positions, day count, and
 * whether the workout is new. Show and hide calls render days, exercises, images, goals, dialogs
 * and messages. Two finishing calls end the screen as saved or as deleted.
 */
package velrato.android.virtuagym.presentation.screen.workout.editor.view

import android.content.Intent
import velrato.android.common.domain.model.goal.Goal
import velrato.android.common.presentation.adapter.ListItem
import velrato.android.virtuagym.presentation.screen.workout.editor.model.WorkoutEditorConstructionParameters
import velrato.android.virtuagym.presentation.screen.workout.editor.model.WorkoutEditorImageItem

interface WorkoutEditorView {

    fun getGoalPosition(): Int

    fun getDifficultyPosition(): Int

    fun getPrivacyPosition(): Int

    fun getDayCount(): Int

    fun showDialog()

    fun hideDialog()

    fun showNoContent()

    fun showDeleteWorkoutConfirmation()

    fun hideNoContent()

    fun showDays(wrappedList: List<ListItem>)

    fun showExercises(wrappedList: List<ListItem>)

    fun finishAsDeleted()

    fun hideActivityList()

    fun getName(): String

    fun setName(name: String)

    fun setTitle(title: String)

    fun getDescription(): String

    fun setDescription(description: String)

    fun showDayTitle(label: String)

    fun showMoveActivitiesOptionsDialog(dayCount: Int)

    fun finishAsSaved()

    fun showCopyActivitiesOptionsDialog(dayCount: Int)

    fun refreshActivityList()

    fun hideLoader()

    fun showGoals(goalList: List<Goal>)

    fun scrollToDay(position: Int)

    fun showDayCount(position: Int)

    fun showDifficultyPosition(position: Int)

    fun showGoalPosition(position: Int)

    fun showMessageRes(resId: Int)

    fun showActivityMoved(originalPosition: Int, targetPosition: Int)

    /**
     * The position is the index in Privacy.WORKOUT, the order of the privacy spinner.
     */
    fun showPrivacyPosition(position: Int)

    fun isWorkoutNew(): Boolean

    fun showDayMenu(options: List<WorkoutEditorDayMenuOption>)

    fun showActivityList()

    fun getConstructionParameters(): WorkoutEditorConstructionParameters

    fun showImages(images: List<WorkoutEditorImageItem>)

    fun showImagePicker()

    fun scrollDaysToEnd()

    /**
     * String resource of the message shown when the screen opens, or 0 for none.
     */
    fun getOpeningMessageRes(): Int

    fun hidePrivacyOptions()

    /**
     * This matches the signature of Activity.startActivityForResult, so an Activity that
     * implements the interface satisfies it with its inherited method.
     */
    fun startActivityForResult(intent: Intent?, requestCode: Int)
}
