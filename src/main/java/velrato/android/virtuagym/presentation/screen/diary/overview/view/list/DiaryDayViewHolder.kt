/*
 * Base holder for diary day rows, giving adapters helpers to call while binding. One helper sets a
 * left margin for grid or non-grid mode, one slides newly added items in from the right, and one
 * hides the optional icons on a shared card. The helpers act on itemView or on a view passed in,
 * and hold no state of their own.
 */
package velrato.android.virtuagym.presentation.screen.diary.overview.view.list

import android.content.Context
import android.util.DisplayMetrics
import android.view.View
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.DecelerateInterpolator
import android.view.animation.TranslateAnimation
import androidx.recyclerview.widget.RecyclerView
import velrato.android.virtuagym.presentation.screen.diary.overview.model.DiaryDayItem
import velrato.android.virtuagym.pro.lasalle45.R

open class DiaryDayViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    /**
     * The cast requires the view's layout params to be RecyclerView.LayoutParams, otherwise it
     * throws ClassCastException. Assigning the params back makes the view lay itself out again.
     */
    fun applyKeyline(view: View, isFullGrid: Boolean) {
        val keyline = if (isFullGrid) R.dimen.keyline2 else R.dimen.keyline1

        val layoutParams = view.layoutParams as RecyclerView.LayoutParams
        layoutParams.leftMargin = itemView.resources.getDimension(keyline).toInt()
        view.layoutParams = layoutParams
    }

    /**
     * The row starts one full screen width to the right and moves into place after a 750 ms delay,
     * over 200 ms. The flag is cleared only when the animation ends, so later binds of the same
     * item do not replay it.
     */
    fun animateDisplay(item: DiaryDayItem) {
        if (item.isNewAdded) {
            val metrics = DisplayMetrics()
            val wm = itemView.context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            wm.defaultDisplay.getMetrics(metrics)

            val width = metrics.widthPixels

            val animation = TranslateAnimation(width.toFloat(), 0f, 0f, 0f)
            animation.interpolator = DecelerateInterpolator(3f)
            animation.startOffset = 750
            animation.duration = 200
            animation.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation?) { }

                override fun onAnimationEnd(animation: Animation?) {
                    // This changes the item object passed in, which is the one held by the
                    // adapter's list.
                    item.isNewAdded = false
                }

                override fun onAnimationRepeat(animation: Animation?) {}
            })

            itemView.startAnimation(animation)
        }
    }

    /** On the shared diary card: shows only the done mark (when [done]), hides the plan day line, menu and heart rate icons. */
    fun hideExtras(done: Boolean) {
        // Each id listed here, and done_icon, must exist in itemView's layout. A missing id
        // returns null, and setting visibility on it then throws.
        for (id in listOf(R.id.multiple_days_text, R.id.multiple_days_icon, R.id.menu_icon, R.id.heart_rate_icon, R.id.sparkles)) {
            itemView.findViewById<View>(id).visibility = View.GONE
        }
        itemView.findViewById<View>(R.id.done_icon).visibility = if (done) View.VISIBLE else View.GONE
    }

    companion object {}
}
