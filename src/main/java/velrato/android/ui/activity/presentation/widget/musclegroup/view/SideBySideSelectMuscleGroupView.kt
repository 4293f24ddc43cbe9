/*
 * A LinearLayout variant of the muscle-group widget in which the front and back figures are both
 * on screen. Only the two highlight setters do any work. The three side-switching calls are empty,
 * and they never change the presenter's isFrontVisible.
 */
package velrato.android.ui.activity.presentation.widget.musclegroup.view

import android.graphics.drawable.Drawable
import android.widget.ImageView
import android.widget.LinearLayout
import velrato.android.ui.activity.presentation.widget.musclegroup.presenter.SelectMuscleGroupPresenter
import velrato.android.ui.activity.presentation.widget.musclegroup.presenter.SelectMuscleGroupPresenter.MuscleGroupClickedListener
import velrato.android.virtuagym.pro.lasalle45.R
import javax.inject.Inject

class SideBySideSelectMuscleGroupView protected constructor() : LinearLayout(null), SelectMuscleGroupPresenter.MuscleGroupView {

    @Inject
    lateinit var presenter: SelectMuscleGroupPresenter

    /**
     * This is lateinit, so reading the listener before it is set throws.
     */
    lateinit var muscleClickedListener: MuscleGroupClickedListener

    override var muscleGroupClickedListener: MuscleGroupClickedListener
        get() = muscleClickedListener
        set(muscleGroupClickedListener) {
            this.muscleClickedListener = muscleGroupClickedListener
        }

    /**
     * Because isFrontVisible stays true here, updateHighlight reaches this call for keys found
     * only on the back, and the call does nothing.
     */
    override fun showBackView() {
        // Both back and front are always visible
    }

    override fun showFrontView() {
        // Both back and front are always visible
    }

    override fun disableFirstViewAnimation() {
        // Both back and front are always visible
    }

    /**
     * This looks up the same highlight_front and highlight_back ids as the rotating view, so the
     * inflated layout must contain them.
     */
    override fun setFrontHighlightDrawable(drawable: Drawable?) {
        findViewById<ImageView>(R.id.highlight_front).setImageDrawable(drawable)
    }

    override fun setBackHighlightDrawable(drawable: Drawable?) {
        findViewById<ImageView>(R.id.highlight_back).setImageDrawable(drawable)
    }
}
