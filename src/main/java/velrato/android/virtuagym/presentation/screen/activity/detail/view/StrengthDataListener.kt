/*
 * Routes taps on the strength set collection to the detail screen's presenter as SET or REST input
 * fields for a given set index. Adding a set builds an extended copy of the editable data and
 * opens the set field on the new last entry.
 */
package velrato.android.virtuagym.presentation.screen.activity.detail.view

import velrato.android.activity_core.domain.model.activity.set.SetType
import velrato.android.activity_core.domain.model.activity.set.StrengthSet
import velrato.android.common.data.unit.Weight
import velrato.android.ui.activity.presentation.screen.activity.detail.view.StrengthSetCollectionView
import velrato.android.ui.activity.presentation.screen.activity.editor.presenter.ActivityEditorPresenter

class StrengthDataListener(val activity: ActivityDetailActivity) : StrengthSetCollectionView.Listener {

    override fun onAddSetClicked() {
        val data = activity.presenter.activityEditableData
        // A new set repeats the last set, or, when there are no sets yet, is a default with zero
        // weight in the user's preferred unit.
        val lastSet = data.sets.lastOrNull()?.copy() ?: StrengthSet(12, Weight(0f, activity.presenter.userDetails.preferredWeightUnit), SetType.REPS, 30)

        val newSetList = ArrayList<StrengthSet>()
        newSetList.addAll(data.sets)
        newSetList.add(lastSet)

        // The list always holds at least the added set, so this is its last index: three existing
        // sets give size 4 and index 3.
        val index = Math.max(0, newSetList.size -1)

        // The presenter's data keeps its old set list, and only newData carries the added set.
        val newData = data.copy(sets = newSetList)
        activity.presenter.showInputField(ActivityEditorPresenter.InputFieldType.SET, index, newData)
    }

    override fun onSetClicked(index: Int) {
        activity.presenter.showInputField(ActivityEditorPresenter.InputFieldType.SET, index)
    }

    override fun onRestClicked(index: Int) {
        activity.presenter.showInputField(ActivityEditorPresenter.InputFieldType.REST, index)
    }
}
