/*
 * Edits the sets of a strength activity: it checks reps or seconds and weight coming from the
 * view, rebuilds the activity's set list, and pushes the list and the selected set back to the
 * view. Edits go through replaceSet or selectOrAddSet, which call activity.updateSets and then
 * mView.setSets. showCurrentSet reads whichever set the view reports as selected. mView and
 * activityInfo must be assigned, and activityInfo.activity must be non-null, before any method
 * runs; loadActivity sets up the screen.
 */
package velrato.android.ui.activity.presentation.screen.activity.editor_strength.presenter

import velrato.android.activity_core.domain.model.activity.set.SetType
import velrato.android.activity_core.domain.model.activity.set.StrengthSet
import velrato.android.activity_core.domain.model.activitydefinition.ActivityDefinition
import velrato.android.activity_core.domain.model.activityinfo.ActivityCalorieCalculator
import velrato.android.activity_core.domain.model.activityinfo.ActivityInfo
import velrato.android.common.data.unit.Weight
import velrato.android.common.data.unit.WeightUnit
import velrato.android.common.presentation.base.Presenter
import velrato.android.common.presentation.resource.ResourceRetriever
import velrato.android.ui.activity.presentation.screen.activity.editor_strength.view.StrengthActivityEditorView

import javax.inject.Inject

class StrengthActivityEditorPresenter @Inject constructor() : Presenter() {
    @Inject lateinit var resourceRetriever: ResourceRetriever
    @Inject lateinit var weightUnit: WeightUnit
    @Inject lateinit var activityCalorieCalculator: ActivityCalorieCalculator

    lateinit var mView: StrengthActivityEditorView
    lateinit var activityInfo: ActivityInfo

    fun updateReps(reps: Int) {
        val activity = activityInfo.activity!!
        // Limits are 1 to 225 for reps and 1 to 900 for seconds. For example, 226 reps or 0
        // seconds shows an error and leaves the sets unchanged.
        val hasTooHighValue = (activity.setType == SetType.REPS && reps > 225) ||
            (activity.setType == SetType.SECONDS && reps > 900)
        val hasTooLowValue = (activity.setType == SetType.REPS && reps < 1) ||
            (activity.setType == SetType.SECONDS && reps < 1)

        if (hasTooHighValue) {
            mView.showSetValueTooLarge()
        } else if (hasTooLowValue) {
            mView.showSetValueTooSmall()
        } else {
            // A valid value replaces the selected set with one that takes the new reps but keeps
            // its weight, type and duration.
            val index = mView.getSelectedSetPosition()
            val currentSet = getCurrentSet()
            val adjustedSet = StrengthSet(reps, currentSet.weight, currentSet.setType, currentSet.duration)
            replaceSet(index, adjustedSet)
        }
    }

    fun updateWeight(input: Float) {
        // Weight must lie between 0 and 999.9 inclusive, the same range the row's weight watcher
        // clamps to. The unit stays that of the current set.
        if (input > 999.9f) {
            mView.showWeightTooLarge()
        } else if (input < 0) {
            mView.showWeightTooSmall()
        } else {
            val index = mView.getSelectedSetPosition()
            val currentSet = getCurrentSet()
            val adjustedWeight = Weight(input, currentSet.weight.unit)
            val adjustedSet = StrengthSet(currentSet.reps, adjustedWeight, currentSet.setType, currentSet.duration)
            replaceSet(index, adjustedSet)
        }
    }

    fun replaceSet(index: Int, newSet: StrengthSet) {
        val activity = activityInfo.activity!!
        val adjustedSets = mutableListOf<StrengthSet>()
        // previousWeight only matters after the selected index, where it holds the replaced set's
        // old weight. The check compares numeric values only, not units.
        var previousWeight = Weight(0f, WeightUnit.KG)

        // Sets after the replaced one that had its old weight take over the new weight.
        activity.strengthSets.forEachIndexed { currentIndex, set ->
            val isSelectedSet = currentIndex == index
            // Example: weights 20, 20, 25, 20 with index 1 replaced at 30 become 20, 30, 25, 30.
            // Later sets never change previousWeight, so a matching set past a non-matching one is
            // still updated.
            val isSubsequentSetWithSameWeight =
                (currentIndex > index && set.weight.value == previousWeight.value)

            if (isSelectedSet) {
                previousWeight = set.weight
                adjustedSets.add(newSet)
            } else if (isSubsequentSetWithSameWeight) {
                adjustedSets.add(StrengthSet(set.reps, newSet.weight, set.setType, set.duration))
            } else {
                adjustedSets.add(set)
            }
        }

        activity.updateSets(adjustedSets)
        mView.setSets(activity.strengthSets, activity.setType)
    }

    fun getCurrentSet(): StrengthSet {
        val setIndex = mView.getSelectedSetPosition()
        val activity = activityInfo.activity!!
        // An index past the last set yields a fresh placeholder with 0 reps and 0 weight in the
        // injected unit. The placeholder is not added to the activity.
        return if (setIndex < activity.strengthSets.size) {
            activity.strengthSets[setIndex]
        } else {
            StrengthSet(0, Weight(0f, weightUnit), activityInfo.activity!!.setType, activityInfo.getSetDuration(setIndex))
        }
    }

    /**
     * Selecting a set index beyond the existing sets appends a new set: a copy of the last set,
     * or a set with default values when there are no sets yet.
     */
    fun selectOrAddSet(setIndex: Int) {
        val activity = activityInfo.activity!!
        // Only one set is appended however far setIndex is past the end, and the new last set is
        // selected. For example, with 3 sets and setIndex 5, one set is added and index 3 is
        // selected.
        if (setIndex >= activity.strengthSets.size) {
            val lastSet = if (activity.strengthSets.isNotEmpty()) {
                activity.strengthSets[activity.strengthSets.size - 1]
            } else {
                null
            }

            if (lastSet != null) {
                activity.updateSets(activity.strengthSets + lastSet)
            } else {
                val newSet = StrengthSet(
                    activityInfo.definition.defaultReps,
                    Weight(
                        if (activityInfo.definition.hasWeight) {
                            // When the definition has weight, the first set starts at 10 in the
                            // injected unit; otherwise it starts at 0.
                            10f
                        } else {
                            0f
                        },
                        weightUnit
                    ),
                    activity.setType,
                    activityInfo.getSetDuration(0)
                )
                activity.updateSets(activity.strengthSets + newSet)
            }

            mView.setSets(activity.strengthSets, activity.setType)
            mView.selectSet(Math.max(0, activity.strengthSets.size - 1))
            updateDeleteVisibility(activity.strengthSets.size)
        } else {
            mView.selectSet(setIndex)
        }

        showCurrentSet()
    }

    fun updateDeleteVisibility(setCount: Int) {
        // The remove button is hidden when there is one set or none.
        if (setCount <= 1) {
            mView.hideRemoveSetButton()
        } else {
            mView.showRemoveSetButton()
        }
    }

    fun showCurrentSet() {
        val currentSet = getCurrentSet()

        when (currentSet.setType) {
            SetType.REPS -> mView.showRepsUnit()
            SetType.SECONDS -> mView.showSetValueUnitSeconds()
        }

        mView.setSetValue(currentSet.reps)
        mView.setWeight(currentSet.weight)

        // Weight is shown only when the view allows editing weights and the definition has weight.
        if (isWeightEnabled()) {
            mView.showWeightContainer()
        } else {
            mView.hideWeightContainer()
        }
    }

    fun loadActivity() {
        mView.showTitle(activityInfo.definition.name)

        val activity = activityInfo.activity!!
        // Sets are pushed to the view before selectOrAddSet runs, because it reads the selected
        // position from the view and may append a set if that position is past the end.
        mView.setSets(activity.strengthSets, activity.setType)

        if (isWeightEnabled()) {
            mView.showWeightForAllSets()
        } else {
            mView.hideWeightForAllSets()
        }

        selectOrAddSet(mView.getSelectedSetPosition())

        when (activity.setType) {
            SetType.REPS -> mView.setSetTypeSelection(0)
            SetType.SECONDS -> mView.setSetTypeSelection(1)
        }

        showCurrentSet()

        updateDeleteVisibility(activity.strengthSets.size)
    }

    // Position 0 of the set type selector is reps, 1 is seconds; every set takes the new type.
    fun updateSetType(position: Int) {
        val activity = activityInfo.activity!!
        // Any position other than 1 is treated as reps.
        val setType = if (position == 1) SetType.SECONDS else SetType.REPS
        activity.setType = setType
        activity.updateSets(activity.strengthSets.map { it.copy(setType = setType) })
        mView.setSets(activity.strengthSets, setType)
        showCurrentSet()
    }

    fun onSetClicked(setNum: Int) = selectOrAddSet(setNum)

    /**
     * Stepping past the last set appends a new one through selectOrAddSet.
     */
    fun selectNextSet() = selectOrAddSet(mView.getSelectedSetPosition() + 1)

    /**
     * Hands the whole activityInfo, including the edited sets, back through the view.
     */
    fun finish() = mView.returnResult(activityInfo)

    fun isWeightEnabled(): Boolean =
        mView.areWeightsEditable() && activityInfo.definition.hasWeight
}
