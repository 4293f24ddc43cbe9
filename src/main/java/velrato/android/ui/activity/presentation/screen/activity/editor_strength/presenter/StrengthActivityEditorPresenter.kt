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
        // Every method here expects activityInfo.activity to be set and throws otherwise.
        val activity = activityInfo.activity!!
        // Limits depend on the set type: reps must be 1 to 225, seconds 1 to 900.
        val hasTooHighValue = (activity.setType == SetType.REPS && reps > 225) ||
            (activity.setType == SetType.SECONDS && reps > 900)
        val hasTooLowValue = (activity.setType == SetType.REPS && reps < 1) ||
            (activity.setType == SetType.SECONDS && reps < 1)

        if (hasTooHighValue) {
            mView.showTooHighValue()
        } else if (hasTooLowValue) {
            mView.showTooLowValue()
        } else {
            val index = mView.selectedSetIndex()
            val currentSet = getCurrentSet()
            // Only reps change; weight, type and rest come from the selected set.
            val adjustedSet = StrengthSet(reps, currentSet.weight, currentSet.type, currentSet.rest)
            replaceSet(index, adjustedSet)
        }
    }

    fun updateWeight(input: Float) {
        // The same 0 to 999.9 range as the row input, but out-of-range values are rejected, not
        // clamped.
        if (input > 999.9f) {
            mView.showWeightTooHigh()
        } else if (input < 0) {
            mView.showWeightTooLow()
        } else {
            val index = mView.selectedSetIndex()
            val currentSet = getCurrentSet()
            val adjustedWeight = Weight(input, currentSet.weight.getUnit())
            val adjustedSet = StrengthSet(currentSet.reps, adjustedWeight, currentSet.type, currentSet.rest)
            replaceSet(index, adjustedSet)
        }
    }

    fun replaceSet(index: Int, newSet: StrengthSet) {
        val activity = activityInfo.activity!!
        val adjustedSets = mutableListOf<StrengthSet>()
        // Stays at zero until the selected set is reached, so sets before the index never match.
        var previousWeight = Weight(0f, WeightUnit.KG)

        // Sets after the replaced one that had its old weight take over the new weight.
        activity.sets.forEachIndexed { currentIndex, set ->
            val isSelectedSet = currentIndex == index
            // Compares values only, not units. Example: weights 20, 20, 20, 30 with set 1 changed
            // to 25 give 20, 25, 25, 30.
            val isSubsequentSetWithSameWeight =
                (currentIndex > index && set.weight.getValue() == previousWeight.getValue())

            if (isSelectedSet) {
                // The old weight of the replaced set, not the new one, is what later sets are
                // matched against.
                previousWeight = set.weight
                adjustedSets.add(newSet)
            } else if (isSubsequentSetWithSameWeight) {
                adjustedSets.add(StrengthSet(set.reps, newSet.weight, set.type, set.rest))
            } else {
                adjustedSets.add(set)
            }
        }

        activity.replaceSets(adjustedSets)
        mView.showSets(activity.sets, activity.setType)
    }

    fun getCurrentSet(): StrengthSet {
        val setIndex = mView.selectedSetIndex()
        val activity = activityInfo.activity!!
        // An index past the end gives a zero-rep, zero-weight set instead of failing.
        return if (setIndex < activity.sets.size) {
            activity.sets[setIndex]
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
        // Any index at or past the end adds exactly one set, not enough sets to reach the index.
        if (setIndex >= activity.sets.size) {
            val lastSet = if (activity.sets.isNotEmpty()) {
                activity.sets[activity.sets.size - 1]
            } else {
                null
            }

            if (lastSet != null) {
                // The same last-set object is added again rather than a copy.
                activity.sets.add(lastSet)
                activity.refresh()
            } else {
                val newSet = StrengthSet(
                    ActivityDefinition.DEFAULT_REPS[0],
                    Weight(
                        if (activityInfo.definition.weightEnabled) {
                            // A new first set starts at 10 in the injected unit when the
                            // definition allows weight, else 0.
                            10f
                        } else {
                            0f
                        },
                        weightUnit
                    ),
                    activity.setType,
                    activityInfo.getSetDuration(0)
                )
                activity.sets.add(newSet)
                activity.refresh()
            }

            mView.showSets(activity.sets, activity.setType)
            // Selects the set just appended; max guards the index against going below zero.
            mView.selectSet(Math.max(0, activity.sets.size - 1))
            updateDeleteVisibility(activity.sets.size)
        } else {
            mView.selectSet(setIndex)
            mView.refreshSelection()
        }

        // Runs in both branches so the inputs always show the selected set.
        showCurrentSet()
    }

    fun updateDeleteVisibility(setCount: Int) {
        // The delete button is hidden while one set or none remains, so the last set cannot be
        // deleted.
        if (setCount <= 1) {
            mView.hideDeleteButton()
        } else {
            mView.showDeleteButton()
        }
    }

    fun showCurrentSet() {
        val currentSet = getCurrentSet()

        when (currentSet.type) {
            SetType.REPS -> mView.showRepsInput()
            SetType.SECONDS -> mView.showSecondsInput()
        }

        mView.showReps(currentSet.reps)
        mView.showWeight(currentSet.weight)

        if (isWeightEnabled()) {
            mView.showWeightInput()
            mView.showWeightUnit()
        } else {
            mView.hideWeightInput()
            mView.hideWeightUnit()
        }
    }

    fun loadActivity() {
        mView.showActivityName(activityInfo.definition.name)

        val activity = activityInfo.activity!!
        mView.showSets(activity.sets, activity.setType)

        if (isWeightEnabled()) {
            mView.showWeightColumn()
        } else {
            mView.hideWeightColumn()
        }

        // Selecting a missing index here appends a set, so an activity without sets gets one on
        // load.
        selectOrAddSet(mView.selectedSetIndex())

        when (activity.setType) {
            // Tab 0 is reps and tab 1 is seconds, matching the set type.
            SetType.REPS -> mView.selectSetTypeTab(0)
            SetType.SECONDS -> mView.selectSetTypeTab(1)
        }

        showCurrentSet()

        updateDeleteVisibility(activity.sets.size)
    }

    fun isWeightEnabled(): Boolean =
        mView.canShowWeight() && activityInfo.definition.weightEnabled
}
