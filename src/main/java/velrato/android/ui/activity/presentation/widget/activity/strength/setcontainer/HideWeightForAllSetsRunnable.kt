/*
 * Makes the weight label of one set view invisible. When run over each child through forEachSet,
 * it hides every weight label, and INVISIBLE keeps each label's space so the set tiles keep their
 * size.
 */
package velrato.android.ui.activity.presentation.widget.activity.strength.setcontainer

import android.view.View
import android.widget.TextView

import velrato.android.ui.activity.presentation.widget.activity.strength.setcontainer.set.StrengthSetView
import velrato.android.virtuagym.pro.lasalle45.R

internal class HideWeightForAllSetsRunnable(container: StrengthSetContainerView) : StrengthSetContainerView.SetRunnable() {
    override fun onSet(index: Int, view: StrengthSetView) {
        val weightTextView = view.findViewById<TextView>(R.id.set_weight)
        weightTextView.setVisibility(View.INVISIBLE)
    }
}
