/*
 * A layout that shows one side of a body figure at a time in a ViewAnimator, with a rotate button
 * and a touch overlay image. Construction injects dependencies, inflates the layout, attaches
 * listeners, registers itself as the presenter's view, and loads the presenter's tables from
 * resources if its image arrays are still null. After that the presenter drives the widget through
 * the MuscleGroupView calls. showFrontView and showBackView write isFrontVisible back so the
 * presenter knows which side is on screen.
 */
package velrato.android.ui.activity.presentation.widget.musclegroup.view

import velrato.android.common.presentation.image.loader.ImageLoader
import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.ViewAnimator
import velrato.android.common.presentation.widget.confirmation.view.SwitchingTouchListener
import velrato.android.common.presentation.widget.image.BrandAwareImageView
import velrato.android.ui.activity.injection.InjectorActivityUI
import velrato.android.ui.activity.presentation.screen.activity.editor.view.MultiViewClickListener
import velrato.android.ui.activity.presentation.widget.musclegroup.presenter.SelectMuscleGroupPresenter
import velrato.android.ui.activity.presentation.widget.musclegroup.presenter.SelectMuscleGroupPresenter.MuscleGroupClickedListener
import velrato.android.virtuagym.pro.lasalle45.R
import javax.inject.Inject

class RotatingSelectMuscleGroupView(context: Context, attrs: AttributeSet) : RelativeLayout(context, attrs), SelectMuscleGroupPresenter.MuscleGroupView {
    /**
     * The animator child holding the back figure. The front is DEFAULT_CHILD.
     */
    val backChildIndex = 1

    @Inject
    lateinit var presenter: SelectMuscleGroupPresenter

    @Inject
    lateinit var imageLoader: ImageLoader

    /**
     * This is lateinit, so reading muscleGroupClickedListener before it is set throws.
     */
    lateinit var muscleClickedListener: MuscleGroupClickedListener

    override var muscleGroupClickedListener: MuscleGroupClickedListener
        get() = muscleClickedListener
        set(muscleGroupClickedListener) {
            this.muscleClickedListener = muscleGroupClickedListener
        }

    init {
        // This must run first, because presenter is lateinit and is used for the rest of init.
        InjectorActivityUI.viewComponent(this).injectRotatingSelectMuscleGroupView(this)

        View.inflate(context, R.layout.widget_select_musclegroups, this)

        // Both listeners receive this view.
        findViewById<ImageView>(R.id.touch).setOnTouchListener(SwitchingTouchListener(this))
        findViewById<BrandAwareImageView>(R.id.button_rotate).setOnClickListener(MultiViewClickListener(this))

        presenter.view = this

        // The guard skips loading once both image arrays exist. Calling populateColours again
        // would append duplicate entries to the key lists.
        if (presenter.frontImages == null || presenter.backImages == null) {
            // The keys argument gets the presenter's key list, so colour order and image order
            // stay aligned.
            presenter.populateColours(R.array.musclegroup_colours_front, null, presenter.frontKeys, presenter.frontColours)
            presenter.populateColours(R.array.musclegroup_colours_back, null, presenter.backKeys, presenter.backColours)

            val muscleGroupNames = presenter.muscleGroupNames

            val muscleGroupKeys = presenter.resourceRetriever.getStringArray(R.array.musclegroup_keys)
            val muscleGroupValues = presenter.resourceRetriever.getStringArray(R.array.musclegroup_names)

            // Keys and names pair by index. For example, 10 keys and 9 names throw here with
            // "keys: 10, values:9".
            if (muscleGroupKeys.size != muscleGroupValues.size) {
                throw IllegalArgumentException("Arrays must be same size (keys: ${muscleGroupKeys.size}, values:${muscleGroupValues.size})")
            }
            for (i in muscleGroupKeys.indices) {
                muscleGroupNames[muscleGroupKeys[i]] = muscleGroupValues[i]
            }

            presenter.frontImages = presenter.resourceRetriever.getTypedArray(R.array.musclegroup_images_front)
            presenter.backImages = presenter.resourceRetriever.getTypedArray(R.array.musclegroups_images_back)
        }
    }

    override fun showBackView() {
        // The flag is set before switching so that the next updateHighlight sees the back as
        // showing.
        presenter.isFrontVisible = false
        findViewById<ViewAnimator>(R.id.animator).displayedChild = backChildIndex
        // The touch overlay image is swapped to match the side now displayed.
        findViewById<ImageView>(R.id.touch).setImageResource(R.drawable.man_back_touch)
    }

    override fun showFrontView() {
        presenter.isFrontVisible = true
        findViewById<ViewAnimator>(R.id.animator).displayedChild = DEFAULT_CHILD
        findViewById<ImageView>(R.id.touch).setImageResource(R.drawable.man_front_touch)
    }

    override fun disableFirstViewAnimation() {
        findViewById<ViewAnimator>(R.id.animator).setAnimateFirstView(false)
    }

    override fun setFrontHighlightDrawable(drawable: Drawable?) {
        findViewById<BrandAwareImageView>(R.id.highlight_front).setImageDrawable(drawable)
    }

    override fun setBackHighlightDrawable(drawable: Drawable?) {
        findViewById<BrandAwareImageView>(R.id.highlight_back).setImageDrawable(drawable)
    }

    companion object {
        /**
         * The animator child index for the front figure.
         */
        const val DEFAULT_CHILD = 0
    }
}
