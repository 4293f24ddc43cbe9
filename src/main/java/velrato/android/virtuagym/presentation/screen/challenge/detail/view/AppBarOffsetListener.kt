/*
 * Fades header content as the app bar collapses, on one of two screens chosen by which public
 * constructor is used. Each offset callback divides the absolute collapse offset by the header
 * container's height to get a collapse fraction, and fades the header out by it. The challenge
 * screen also fades the toolbar title in. The training screen also shows a list shadow when fully
 * collapsed, scales the play button while it is at its original position, and stores the offset on
 * the button.
 */
package velrato.android.virtuagym.presentation.screen.challenge.detail.view

import android.view.View
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.google.android.material.appbar.AppBarLayout

import velrato.android.common.presentation.widget.fab.BrandAwareFab
import velrato.android.virtuagym.presentation.screen.diary.detail.view.TrainingDetailsActivity
import velrato.android.virtuagym.presentation.widget.appbar.AppBarRatioLayout
import velrato.android.virtuagym.pro.lasalle45.R

import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

/**
 * Mode 0 means the stored activity is a ChallengeDetailActivity and any other value means a
 * TrainingDetailsActivity; only the two public constructors set it, so each cast below matches its
 * mode.
 */
class AppBarOffsetListener private constructor(private val mode: Int, private val activity: Any) : AppBarLayout.OnOffsetChangedListener {

    constructor(activity: ChallengeDetailActivity):this(0, activity)

    constructor(activity: TrainingDetailsActivity):this(1, activity)

    override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
        when(mode) {
            0 -> {
                val absOffset = abs(verticalOffset)
                // Example: an offset of -150 with a 300 px header gives 0.5, so title and header
                // both get alpha 0.5; past the header height the fraction exceeds 1 and min and
                // max clamp the alphas.
                val percent = absOffset / (activity as ChallengeDetailActivity).findViewById<ConstraintLayout>(R.id.header_container).height.toFloat()
                activity.findViewById<TextView>(R.id.toolbar_title).alpha = min(1f, percent)
                activity.findViewById<ConstraintLayout>(R.id.header_container).alpha = max(0f, 1f - percent)
            }
            else -> {
                activity as TrainingDetailsActivity
                val absOffset = abs(verticalOffset)
                val percent = absOffset / activity.findViewById<ConstraintLayout>(R.id.header_container).height.toFloat()
                activity.findViewById<ConstraintLayout>(R.id.header_container).alpha = max(0f, 1f - percent)
                // The shadow is half visible only when the offset equals the full scroll range,
                // meaning fully collapsed, and hidden at every other offset.
                activity.findViewById<View>(R.id.list_header_shadow).alpha = if (absOffset == activity.findViewById<AppBarRatioLayout>(R.id.appbar).totalScrollRange) 0.5f else 0f

                if (activity.fabAtOriginalPosition) {
                    val scale = activity.calculateFabScale(absOffset)
                    activity.findViewById<BrandAwareFab>(R.id.play_fab).scaleX = scale
                    activity.findViewById<BrandAwareFab>(R.id.play_fab).scaleY = scale
                }


                // The tag is overwritten with the latest absolute offset on every callback, even
                // when the button is not scaled.
                activity.findViewById<BrandAwareFab>(R.id.play_fab).tag = absOffset
            }
        }
    }

}
