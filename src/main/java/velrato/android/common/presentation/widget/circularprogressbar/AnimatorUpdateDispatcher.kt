/*
 * Feeds each frame of a ValueAnimator into one UI target: a progress arc's sweep, a view's height,
 * top, margin, alpha or scale, a video scale, or a background tint. Each secondary constructor
 * stores its argument in one lateinit field. onAnimationUpdate then checks every field with
 * isInitialized and runs the block for whichever one is set. The animator's value type must match
 * the cast in that block: Float for sweep, alpha, scale and video scale, and Int for heights,
 * tops, margins and tint. A mismatch throws ClassCastException on the first frame.
 */
package velrato.android.common.presentation.widget.circularprogressbar

import android.animation.ValueAnimator
import android.graphics.PorterDuff
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.graphics.drawable.DrawableCompat
import androidx.recyclerview.widget.RecyclerView

import velrato.android.common.presentation.widget.image.BrandAwareImageView
import velrato.android.common.presentation.widget.percentagecircle.PercentageCircle
import velrato.android.ui.activity.presentation.screen.activity.history.view.graph.ActivityHistoryGraphItemViewHolder
import velrato.android.ui.activity.presentation.widget.activity.listitem.linked.CanMoveActivityItemViewHolder
import velrato.android.virtuagym.presentation.screen.activity.player.view.ActivityPlayerPageFragment
import velrato.android.virtuagym.presentation.screen.club.finder.view.footer.ClubFinderFooterContainer
import velrato.android.virtuagym.presentation.screen.club.finder.view.list.ClubFinderListCoordinatorLayout
import velrato.android.virtuagym.presentation.screen.coach.client.select.view.SelectCoachClientActivity
import velrato.android.virtuagym.presentation.screen.heartrate.measure.view.HeartRateZoneBar
import velrato.android.virtuagym.presentation.screen.progress.bodycomposition.view.BodyCompositionFragment
import velrato.android.virtuagym.presentation.screen.progress.bodycomposition.view.chart.BodyCompositionPieChart
import velrato.android.virtuagym.presentation.widget.card.bodycomposition.view.BodyCompositionCard
import velrato.android.virtuagym.presentation.widget.card.solranix.products.view.CoachProductsCard
import velrato.android.virtuagym.presentation.widget.card.history.view.HistoryCardItemView
import velrato.android.virtuagym.presentation.widget.navigationfab.BrandAwareNavigationFab
import velrato.android.virtuagym.pro.lasalle45.R

// Only the target passed to the constructor is initialized; its block applies the animated value to it.
class AnimatorUpdateDispatcher private constructor() : ValueAnimator.AnimatorUpdateListener {
    /**
     * Each instance sets at most one of these fields. Reading an unset lateinit throws, so every
     * read below is guarded by isInitialized.
     */
    private lateinit var activityHistoryGraphItemViewHolder: ActivityHistoryGraphItemViewHolder
    private lateinit var activityPlayerPageFragment: ActivityPlayerPageFragment
    private lateinit var bodyCompositionCard: BodyCompositionCard
    private lateinit var bodyCompositionFragment: BodyCompositionFragment
    private lateinit var bodyCompositionPieChart: BodyCompositionPieChart
    private lateinit var brandAwareNavigationFab: BrandAwareNavigationFab
    private lateinit var canMoveActivityItemViewHolder: CanMoveActivityItemViewHolder
    private lateinit var circularProgressBar: CircularProgressBar
    private lateinit var clubFinderFooterContainer: ClubFinderFooterContainer
    private lateinit var clubFinderListCoordinatorLayout: ClubFinderListCoordinatorLayout
    private lateinit var coachProductsCard: CoachProductsCard
    private lateinit var heartRateZoneBarPin: HeartRateZoneBar.Pin
    private lateinit var historyCardItemView: HistoryCardItemView
    private lateinit var selectCoachClientActivity: SelectCoachClientActivity

    /**
     * Every secondary constructor delegates to the private empty primary constructor and then
     * assigns one field. A dispatcher therefore always drives exactly one target.
     */
    constructor(circularProgressBar: CircularProgressBar) : this() {
        this.circularProgressBar = circularProgressBar
    }

    constructor(holder: ActivityHistoryGraphItemViewHolder) : this() {
        activityHistoryGraphItemViewHolder = holder
    }

    constructor(holder: CanMoveActivityItemViewHolder) : this() {
        canMoveActivityItemViewHolder = holder
    }

    constructor(fragment: ActivityPlayerPageFragment) : this() {
        activityPlayerPageFragment = fragment
    }

    constructor(container: ClubFinderFooterContainer) : this() {
        clubFinderFooterContainer = container
    }

    constructor(layout: ClubFinderListCoordinatorLayout) : this() {
        clubFinderListCoordinatorLayout = layout
    }

    constructor(activity: SelectCoachClientActivity) : this() {
        selectCoachClientActivity = activity
    }

    constructor(pin: HeartRateZoneBar.Pin) : this() {
        heartRateZoneBarPin = pin
    }

    constructor(fragment: BodyCompositionFragment) : this() {
        bodyCompositionFragment = fragment
    }

    constructor(chart: BodyCompositionPieChart) : this() {
        bodyCompositionPieChart = chart
    }

    constructor(card: BodyCompositionCard) : this() {
        bodyCompositionCard = card
    }

    constructor(card: CoachProductsCard) : this() {
        coachProductsCard = card
    }

    constructor(view: HistoryCardItemView) : this() {
        historyCardItemView = view
    }

    constructor(brandAwareNavigationFab: BrandAwareNavigationFab) : this() {
        this.brandAwareNavigationFab = brandAwareNavigationFab
    }

    /**
     * Called once per animation frame. The checks run in a fixed order, but only the block for the
     * single initialized field does any work.
     */
    override fun onAnimationUpdate(animation: ValueAnimator) {
        if (::circularProgressBar.isInitialized) {
            val sweepAngle = animation.animatedValue as Float
            // A NaN sweep is replaced by 0, so the arc is drawn empty instead of with an undefined
            // angle. invalidate() schedules a redraw so the new angle appears on screen.
            circularProgressBar.sweepAngle = if (sweepAngle.isNaN()) 0f else sweepAngle
            circularProgressBar.invalidate()
        }

        if (::heartRateZoneBarPin.isInitialized) {
            val progress = animation.animatedValue as Int

            // The pin view is looked up on every frame; an animator running from 0 to 120 grows
            // the pin from 0 to 120 pixels tall.
            val layoutParams = heartRateZoneBarPin.findViewById<View>(R.id.pin).layoutParams
            layoutParams.height = progress
            // Assigning the params back through setLayoutParams triggers a new layout. Changing
            // only the height field would not resize the view on its own.
            heartRateZoneBarPin.findViewById<View>(R.id.pin).layoutParams = layoutParams
        }

        if (::bodyCompositionFragment.isInitialized) {
            // The safe calls skip the frame silently when the fragment has no view yet or after
            // its view is gone, and also when no water view is found.
            bodyCompositionFragment.view?.findViewById<PercentageCircle>(R.id.water)?.alpha = animation.animatedValue as Float
        }

        if (::bodyCompositionPieChart.isInitialized) {
            bodyCompositionPieChart.alpha = animation.animatedValue as Float
        }

        if (::clubFinderFooterContainer.isInitialized) {
            // Setting top moves the view's top edge directly, without a layout pass. The next
            // layout of the parent can overwrite this value.
            clubFinderFooterContainer.top = animation.animatedValue as Int
        }

        if (::clubFinderListCoordinatorLayout.isInitialized) {
            // Works the same way as the footer block above: the animated Int becomes the layout's
            // top edge.
            clubFinderListCoordinatorLayout.top = animation.animatedValue as Int
        }

        if (::selectCoachClientActivity.isInitialized) {
            // The cast requires client_list to sit inside a ConstraintLayout; any other parent
            // makes this line throw.
            val layoutParams = selectCoachClientActivity.findViewById<RecyclerView>(R.id.client_list).layoutParams as ConstraintLayout.LayoutParams
            layoutParams.topMargin = animation.animatedValue as Int

            // Reassigning the modified params triggers a layout, so the new top margin takes
            // effect on this frame.
            selectCoachClientActivity.findViewById<RecyclerView>(R.id.client_list).layoutParams = layoutParams
        }

        if (::historyCardItemView.isInitialized) {
            // Updating the height of the image that represents the progress
            val layoutParams = historyCardItemView.findViewById<BrandAwareImageView>(R.id.bar_progress).layoutParams
            // The params object is changed in place, so nothing relayouts until the requestLayout
            // call below.
            layoutParams.height = animation.animatedValue as Int

            // Request a layout update, so this layout shows the changes we made
            historyCardItemView.findViewById<BrandAwareImageView>(R.id.bar_progress).requestLayout()
        }

        if (::activityPlayerPageFragment.isInitialized) {
            // How the Float is applied depends entirely on setVideoScale.
            activityPlayerPageFragment.setVideoScale(animation.animatedValue as Float)
        }

        if (::canMoveActivityItemViewHolder.isInitialized) {
            val value = animation.animatedValue as Float
            // The same value goes to both axes, so the item scales uniformly. For example, 1f is
            // normal size and 0.9f shrinks it to 90 percent.
            canMoveActivityItemViewHolder.itemView.scaleY = value
            canMoveActivityItemViewHolder.itemView.scaleX = value
        }

        if (::activityHistoryGraphItemViewHolder.isInitialized) {
            // Here bar_progress is looked up as a FrameLayout on the holder's itemView, while the
            // history card looks up the same id as an image view.
            val layoutParams = activityHistoryGraphItemViewHolder.itemView.findViewById<FrameLayout>(R.id.bar_progress).layoutParams
            layoutParams.height = animation.animatedValue as Int
            // The height is changed in place, so requestLayout is needed to apply it.
            activityHistoryGraphItemViewHolder.itemView.findViewById<FrameLayout>(R.id.bar_progress).requestLayout()
        }

        if (::bodyCompositionCard.isInitialized) {
            // Unlike the fragment variant above, this call has no null check, so a missing water
            // view throws.
            bodyCompositionCard.findViewById<PercentageCircle>(R.id.water).alpha = animation.animatedValue as Float
        }

        if (::coachProductsCard.isInitialized) {
            // Updating the height of the products container
            coachProductsCard.findViewById<LinearLayout>(R.id.products_container).layoutParams.height = animation.animatedValue as Int

            // Request a layout update, so this layout shows the changes we made
            coachProductsCard.findViewById<LinearLayout>(R.id.products_container).requestLayout()
        }

        if (::brandAwareNavigationFab.isInitialized) {
            // The animated Int is used as a color. It is applied as a tint to the wrapped
            // background drawable.
            val drawable = DrawableCompat.wrap(brandAwareNavigationFab.background)
            DrawableCompat.setTint(drawable, animation.animatedValue as Int)
            // With SRC_OVER, the tint color is drawn over the drawable's own content rather than
            // replacing it.
            DrawableCompat.setTintMode(drawable, PorterDuff.Mode.SRC_OVER)
        }
    }
}
