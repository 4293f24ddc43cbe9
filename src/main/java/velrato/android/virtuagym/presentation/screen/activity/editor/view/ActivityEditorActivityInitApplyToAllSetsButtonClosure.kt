/*
 * Copies the selected set's weight or reps onto every set of the editor's editable data, then
 * refreshes the summary. Nothing happens when there is no set selection.
 */
package velrato.android.virtuagym.presentation.screen.activity.editor.view

import android.view.View
import velrato.android.activity_core.domain.model.activity.set.StrengthSet
import velrato.android.common.data.unit.Weight

class ActivityEditorActivityInitApplyToAllSetsButtonClosure(val activity: ActivityEditorActivity) : (View) -> Unit {

    override fun invoke(view: View) {
        activity.presenter.setSelectionState?.let { selectionState ->
            val data = activity.presenter.activityEditableData
            val sets = data.sets
            val selectedField = selectionState.weightSelected
            // An index outside the list gives null, which leaves the sets unchanged while the
            // summary is still shown.
            val applySet: StrengthSet? = sets.getOrNull(selectionState.setIndex)
            if (applySet != null) {
                sets.forEachIndexed { index, it ->
                    if (selectedField) {
                        // Only the weight value is copied, and each set keeps its own unit: with
                        // the first set selected, weights of 20 kg and 45 lb become 20 kg and 20
                        // lb.
                        sets[index] = it.copy(weight = Weight(applySet.weight.value, it.weight.unit))
                    } else {
                        sets[index] = it.copy(reps = applySet.reps)
                    }
                }
            }

            activity.presenter.view.showActivitySummary(data)
        }
    }

}
