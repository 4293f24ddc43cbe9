/*
 * Makes the weight label of one set view visible. When run over each child through forEachSet, it
 * shows every weight label again and undoes the hiding pass.
 */
package velrato.android.ui.activity.presentation.widget.activity.strength.setcontainer

import android.view.View
import android.widget.TextView

import velrato.android.ui.activity.presentation.widget.activity.strength.setcontainer.set.StrengthSetView
import velrato.android.virtuagym.pro.lasalle45.R

internal class ShowWeightForAllSetsRunnable(container: StrengthSetContainerView) : StrengthSetContainerView.SetRunnable() {
    override fun onSet(index: Int, view: StrengthSetView) {
        val weightTextView = view.findViewById<TextView>(R.id.set_weight)
        weightTextView.setVisibility(View.VISIBLE)
    }
}
