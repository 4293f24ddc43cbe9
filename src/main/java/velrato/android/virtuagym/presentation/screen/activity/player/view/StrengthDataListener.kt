/*
 * Turns taps in the strength set list into presenter requests. Tapping a set or its rest opens
 * that input at the tapped index. Adding a set builds a list with one more set and opens the set
 * input on it.
 */
package velrato.android.virtuagym.presentation.screen.activity.player.view

import velrato.android.activity_core.domain.model.activity.set.SetType
import velrato.android.activity_core.domain.model.activity.set.StrengthSet
import velrato.android.common.data.unit.Weight
import velrato.android.ui.activity.presentation.screen.activity.detail.view.StrengthSetCollectionView
import velrato.android.ui.activity.presentation.screen.activity.editor.presenter.ActivityEditorPresenter

class StrengthDataListener(private val fragment: ActivityPlayerPageFragment) : StrengthSetCollectionView.Listener {

    override fun onSetClicked(index: Int) {
        fragment.presenter.showInputField(ActivityEditorPresenter.InputFieldType.SET, index)
    }

    override fun onAddSetClicked() {
        val presenter = fragment.presenter
        // The new set copies the last set. With no sets, it starts from 12, a zero weight in the
        // user's preferred unit, SetType.REPS and 30.
        val previousSet = presenter.activityEditableData.sets.lastOrNull()?.copy()
                ?: StrengthSet(12, Weight(0f, presenter.userDetails.preferredWeightUnit), SetType.REPS, 30)
        val newSets = mutableListOf<StrengthSet>().also {
            it.addAll(presenter.activityEditableData.sets)
            it.add(previousSet)
        }
        // Index of the appended set; for example, 3 existing sets make newSets hold 4, which gives
        // index 3.
        val selectedStrengthSet = Math.max(0, newSets.size - 1)
        // The presenter's own data is not changed here, and the extended copy goes to
        // showInputField.
        val newActivityEditableData = presenter.activityEditableData.copy(sets = newSets)
        presenter.showInputField(ActivityEditorPresenter.InputFieldType.SET, selectedStrengthSet, newActivityEditableData)
    }

    override fun onRestClicked(index: Int) {
        fragment.presenter.showInputField(ActivityEditorPresenter.InputFieldType.REST, index)
    }
}
