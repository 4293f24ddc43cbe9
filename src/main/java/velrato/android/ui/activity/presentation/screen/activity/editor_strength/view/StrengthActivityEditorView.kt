/*
 * Declares the contract between the strength editor presenter and its screen. Setter and show/hide
 * calls push state into the UI. areWeightsEditable, getEditedActivityInfo and
 * getSelectedSetPosition let the presenter read what the screen was launched with.
 * StrengthActivityEditorActivity implements it.
 */
package velrato.android.ui.activity.presentation.screen.activity.editor_strength.view

import velrato.android.activity_core.domain.model.activity.set.SetType
import velrato.android.activity_core.domain.model.activity.set.StrengthSet
import velrato.android.activity_core.domain.model.activityinfo.ActivityInfo
import velrato.android.common.data.unit.Weight

interface StrengthActivityEditorView {
    fun setSets(sets: List<StrengthSet>, setType: SetType)
    fun setSetTypeSelection(position: Int)
    fun showTitle(title: String)
    fun initWeightEditorActions()
    fun showWeightContainer()
    fun showWeightForAllSets()
    fun areWeightsEditable(): Boolean
    fun showRepsUnit()
    fun showSetValueTooLarge()
    fun hideWeightContainer()
    fun showWeightTooLarge()
    fun getEditedActivityInfo(): ActivityInfo
    fun showWeightTooSmall()
    /**
     * In the activity, this sets RESULT_OK with the edited info and closes the screen.
     */
    fun returnResult(activityInfo: ActivityInfo)
    fun selectSet(position: Int)
    fun showRemoveSetButton()
    fun hideWeightForAllSets()
    fun hideRemoveSetButton()
    fun setWeight(weight: Weight)
    fun showSetValueTooSmall()
    /**
     * In the activity, this also feeds the value back into the presenter through the reps text
     * watcher.
     */
    fun setSetValue(reps: Int)
    fun showSetValueUnitSeconds()
    fun showSoftKeyboard()
    fun getSelectedSetPosition(): Int
    fun initSetValueEditorActions()
}
