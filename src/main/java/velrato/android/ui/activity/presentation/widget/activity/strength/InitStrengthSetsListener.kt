/*
 * Forwards a tapped set number to the owner's presenter, which clamps it and redraws the main
 * stat.
 */
package velrato.android.ui.activity.presentation.widget.activity.strength

import velrato.android.ui.activity.presentation.widget.activity.strength.setcontainer.StrengthSetContainer

// A tapped set becomes the active one.
internal class InitStrengthSetsListener(private val owner: ActivityStrengthDataView) : StrengthSetContainer.OnSetClickedListener {

    override fun onSetClicked(setNum: Int) {
        owner.presenter.setActiveSet(setNum)
    }
}
