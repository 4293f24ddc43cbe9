/*
 * Runs one player-screen UI step on the activity, picked by caseIndex. The steps are: fade in the
 * state title, make the done button clickable, set up the bottom sheet and its layout, scroll the
 * current page to the top, or reload the current page and reapply the video scale. The sheet setup
 * reads measured heights, so it depends on layout having run. It also writes
 * activity.sheetBehavior and activity.videoScale, which the last step then uses.
 */
package velrato.android.virtuagym.presentation.screen.activity.player.view

import android.widget.ImageView
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior
import velrato.android.common.extensions.getNavigationBarHeight
import velrato.android.common.extensions.setSelectableBackground
import velrato.android.common.extensions.valueIfTrue
import velrato.android.common.presentation.widget.image.BrandAwareImageView
import velrato.android.common.presentation.widget.text.BrandAwareTextView
import velrato.android.features.heartrate.presentation.widget.heartratebox.HeartRateBoxView
import velrato.android.ui.activity.presentation.screen.activity.player.view.ActivityPlayerTimelineView
import velrato.android.ui.activity.presentation.widget.bottomsheet.ThreePhaseBottomSheetBehavior
import velrato.android.virtuagym.pro.lasalle45.R

class PlayerActivityTask(private val activity: ActivityPlayerActivity, private val caseIndex: Int) : Runnable {

    override fun run() {
        when (caseIndex) {
            0 -> {
                // Fade in the state title
                activity.findViewById<BrandAwareTextView>(R.id.state_title)
                        .animate()
                        .alpha(1f)
                        .setDuration(200L)
                        .setStartDelay(0)
                        .start()
            }
            1 -> {
                activity.findViewById<BrandAwareImageView>(R.id.player_done_button).isClickable = true
                activity.findViewById<BrandAwareImageView>(R.id.player_done_button).setSelectableBackground()
            }
            2 -> {
                // Attach the bottom sheet behavior of the player sheet
                val params = activity.findViewById<LinearLayout>(R.id.player_sheet)!!.layoutParams
                if (params !is CoordinatorLayout.LayoutParams) {
                    throw IllegalArgumentException("The view is not a child of CoordinatorLayout")
                }

                val behavior = params.behavior
                if (behavior !is ThreePhaseBottomSheetBehavior<*>) {
                    throw IllegalArgumentException("The view is not associated with BottomSheetBehaviorGoogleMapsLike")
                }
                activity.sheetBehavior = behavior

                val bottomPadding = activity.getNavigationBarHeight()

                // measuredHeight stays 0 until the views are measured. The peek height is timeline
                // plus shadow plus navigation bar, e.g. 120 + 8 + 48 = 176 px.
                val shadowHeight = activity.findViewById<ImageView>(R.id.top_shadow).measuredHeight
                val timelineHeight = activity.findViewById<ActivityPlayerTimelineView>(R.id.player_timeline).measuredHeight
                activity.sheetBehavior.setPeekHeight(timelineHeight + shadowHeight + bottomPadding)
                activity.sheetBehavior.isHideable = true
                activity.sheetBehavior.skipCollapsed = true
                activity.sheetBehavior.expandedOffset = 0
                // The settings are applied before the state is set, so the sheet starts collapsed.
                activity.sheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED)

                // Top margin of the sheet container for the current offset ratio
                val initialTopMargin = activity.calculateTitleOffset(activity.videoScale)
                var newTopMargin = initialTopMargin
                val availableHeight = activity.findViewById<CoordinatorLayout>(R.id.player_sheet_container).measuredHeight - initialTopMargin

                // Lower the offset ratio when less than 85% of the screen width is left below the margin
                val threshold = activity.displayMetrics.widthPixels * 0.85f
                // For example, a width of 1000 px gives a threshold of 850. With 700 px available,
                // videoScale = 1 - 150 / 760 ≈ 0.80, and the margin is recalculated for that
                // scale. When enough height is left, videoScale is kept.
                if (availableHeight < threshold) {
                    activity.videoScale = 1f - (threshold - availableHeight) / (activity.displayMetrics.widthPixels * 0.76f)
                    newTopMargin = activity.calculateTitleOffset(activity.videoScale)
                }
                val sheetContainer = activity.findViewById<CoordinatorLayout>(R.id.player_sheet_container)
                // The cast throws unless the container's layout params are ConstraintLayout
                // params. Reassigning layoutParams makes the new margin take effect.
                val sheetContainerParams = sheetContainer.layoutParams as ConstraintLayout.LayoutParams
                sheetContainerParams.topMargin = newTopMargin
                sheetContainer.layoutParams = sheetContainerParams
                // Adds the navigation bar height to player_container's current bottom padding and
                // keeps the other three sides.
                activity.findViewById<ConstraintLayout>(R.id.player_container).setPadding(activity.findViewById<ConstraintLayout>(R.id.player_container).paddingLeft, activity.findViewById<ConstraintLayout>(R.id.player_container).paddingTop,
                        activity.findViewById<ConstraintLayout>(R.id.player_container).paddingRight, activity.findViewById<ConstraintLayout>(R.id.player_container).paddingBottom + bottomPadding)

                // The bottom padding becomes the sheet's peek height, or -1 when the peek height
                // is automatic.
                activity.findViewById<HeartRateBoxView>(R.id.details_heart_rate_box).setPadding(activity.findViewById<HeartRateBoxView>(R.id.details_heart_rate_box).paddingLeft, activity.findViewById<HeartRateBoxView>(R.id.details_heart_rate_box).paddingTop,
                        activity.findViewById<HeartRateBoxView>(R.id.details_heart_rate_box).paddingRight, if (activity.sheetBehavior.isPeekHeightAuto) -1 else activity.sheetBehavior.peekHeight)

                // The sheet callback is attached last, after sheetBehavior and the layout changes
                // are in place.
                activity.sheetBehavior.bottomSheetCallback = ActivityPlayerActivityInitSheetBottomClosure2x2(activity)
            }
            3 -> {
                val fragment = activity.currentPageFragment()
                fragment?.scrollToTop()
            }
            else -> {
                // Reloads the current page and animates it to videoScale, which the sheet setup
                // may have lowered. Without a current fragment, nothing happens.
                val fragment = activity.currentPageFragment()
                fragment?.presenter?.reloadData()
                fragment?.animateVideoScale(activity.videoScale, false)
            }
        }
    }
}
