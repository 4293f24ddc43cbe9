package velrato.android.ui.activity.presentation.widget.activity.strength.setcontainer

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

import velrato.android.common.data.unit.WeightUnit
import velrato.android.ui.activity.injection.InjectorActivityUI
import velrato.android.ui.activity.presentation.screen.activity.editor.view.MultiViewClickListener
import velrato.android.ui.activity.presentation.widget.activity.strength.setcontainer.set.StrengthSetView
import velrato.android.virtuagym.pro.lasalle45.R

import javax.inject.Inject

/**
 * A simple LinearLayout hosting multiple [StrengthSetView] instances. Has methods of applying a given
 * [SetRunnable] to child set views.
 */
class StrengthSetContainerView : LinearLayout, StrengthSetContainer {
    var onSetClickedListener: StrengthSetContainer.OnSetClickedListener? = null
        private set

    @Inject
    lateinit var weightUnit: WeightUnit

    /**
     * An action that is applied to a single child set view.
     */
    abstract class SetRunnable {
        abstract fun onSet(index: Int, view: StrengthSetView)
    }

    /**
     * Iterates over each child in this container, casts them to a StrengthSetView and runs the given
     * [SetRunnable] on it.
     * @param setRunnable The [SetRunnable] instance to run on each child set view.
     */
    fun forEachSet(setRunnable: SetRunnable) {
        val numSets = this.childCount
        // With zero children the runnable is never called.
        if (numSets > 0) {
            for (i in 0 until numSets) {
                // Every child must be a StrengthSetView; any other child throws ClassCastException
                // here.
                val view = this.getChildAt(i) as StrengthSetView
                setRunnable.onSet(i, view)
            }
        }
    }

    override fun setOnSetClickedListener(listener: StrengthSetContainer.OnSetClickedListener) {
        // The listener is only stored here; each set view gets a MultiViewClickListener built on
        // this container instead.
        this.onSetClickedListener = listener

        forEachSet(object : SetRunnable() {
            /**
             * Overridden method that sets up required click listeners for each set.
             */
            override fun onSet(index: Int, view: StrengthSetView) {
                view.setOnClickListener(MultiViewClickListener(this@StrengthSetContainerView))
            }
        })
    }

    fun showWeightForAllSets() = forEachSet(ShowWeightForAllSetsRunnable(this))

    fun hideWeightForAllSets() = forEachSet(HideWeightForAllSetsRunnable(this))

    // The selected set is drawn in its selected state, the others not.
    fun selectSet(position: Int) = forEachSet(object : SetRunnable() {
        override fun onSet(index: Int, view: StrengthSetView) {
            view.isSelected = index == position
        }
    })

    companion object {
    }

    /**
     * Inflation comes before injection, so weightUnit is unset until this constructor finishes.
     */
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        LinearLayout.inflate(context, R.layout.widget_sets, this)
        InjectorActivityUI.viewComponent(this).injectStrengthSetContainerView(this)

        orientation = LinearLayout.HORIZONTAL
        // Five weight units across a horizontal row, so children with layout weight 1 fill a fifth
        // each.
        weightSum = 5f
    }
}
