/*
 * Applies window insets once to a view's margin or padding, then removes a listener so later inset
 * passes don't add the offset again. The kind picks the edge, the inset source, and whether margin
 * or padding changes. The target supplies the view whose listener is cleared, and with the
 * view-based constructor that view is whatever the caller passes. Every branch returns the insets
 * it received unchanged.
 */
package velrato.android.common.extensions

import android.os.Build
import android.view.View
import android.view.WindowInsets
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import velrato.android.virtuagym.presentation.screen.home.overview.view.HomeActivity
import velrato.android.virtuagym.presentation.widget.navigationfab.BrandAwareNavigationFab
import velrato.android.virtuagym.pro.lasalle45.R

/**
 * Window insets listener shared by several view extensions.
 * kind: 0=addTappableBottomMargin, 1=addTappableBottomPadding, 2=addSystemBottomMargin, 3=fab view bottom margin, 4=addSystemBottomPadding, 5=addSystemTopMargin, 6=HomeActivity fab margin
 */
class WindowInsetsDispatcher private constructor(private val kind: Int, private val target: Any) : View.OnApplyWindowInsetsListener {
    /**
     * The second argument is the kind and must be 0 to 5. Any other value, including 6, falls
     * through to the HomeActivity branch, where the cast fails.
     */
    constructor(target: View, kind: Int) : this(kind, target)
    constructor(target: HomeActivity) : this(6, target)

    override fun onApplyWindowInsets(view: View, windowInsets: WindowInsets): WindowInsets {
        when (kind) {
            0 -> {
                val anchor = target as View
                with(view.layoutParams as ConstraintLayout.LayoutParams) {
                    // The margin is added to, not set: a 16 px margin with a 48 px inset becomes
                    // 64 px. A second pass before the anchor's listener is cleared would make it
                    // 112.
                    bottomMargin += getBottomInset(windowInsets)
                    // Reassigning the params is what makes the view lay out again with the new
                    // margin.
                    view.layoutParams = this
                }
                anchor.setOnApplyWindowInsetsListener(null)
                return windowInsets
            }
            1 -> {
                val anchor = target as View
                with(view) {
                    val bottomPadding = paddingBottom + getBottomInset(windowInsets)
                    setPadding(paddingLeft, paddingTop, paddingRight, bottomPadding)
                }
                anchor.setOnApplyWindowInsetsListener(null)
                return windowInsets
            }
            2 -> {
                val anchor = target as View
                with(view.layoutParams as ConstraintLayout.LayoutParams) {
                    // Uses the raw system window inset instead of getBottomInset.
                    bottomMargin += windowInsets.systemWindowInsetBottom
                    view.layoutParams = this
                }
                anchor.setOnApplyWindowInsetsListener(null)
                return windowInsets
            }
            3 -> {
                val anchor = target as View
                // This kind grows the anchor's margin rather than the margin of the view that
                // received the insets, and it clears that view's listener instead of the anchor's.
                with(anchor.layoutParams as ConstraintLayout.LayoutParams) {
                    bottomMargin += getBottomInset(windowInsets)
                    anchor.layoutParams = this
                }
                view.setOnApplyWindowInsetsListener(null)
                return windowInsets
            }
            4 -> {
                val anchor = target as View
                // From API R on, nothing changes and the listener stays, so there this branch runs
                // on every inset pass and only returns the insets.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                    with(view) {
                        val bottomPadding = paddingBottom + windowInsets.systemWindowInsetBottom
                        setPadding(paddingLeft, paddingTop, paddingRight, bottomPadding)
                    }
                    anchor.setOnApplyWindowInsetsListener(null)
                }
                return windowInsets
            }
            5 -> {
                val anchor = target as View
                with(view.layoutParams as ConstraintLayout.LayoutParams) {
                    // Same additive rule as the bottom margin: the top margin grows by the status
                    // area each time this runs.
                    topMargin += windowInsets.systemWindowInsetTop
                    view.layoutParams = this
                }
                anchor.setOnApplyWindowInsetsListener(null)
                return windowInsets
            }
            else -> {
                val activity = target as HomeActivity
                // Here the view must sit in a CoordinatorLayout, while the other margin kinds
                // expect ConstraintLayout params. A different parent makes the cast fail.
                with(view.layoutParams as CoordinatorLayout.LayoutParams) {
                    bottomMargin += windowInsets.systemWindowInsetBottom
                    view.layoutParams = this
                }
                // Clears the listener on the view found by the fab id in the activity. This stops
                // further margin growth only if that is the view this listener was set on.
                activity.findViewById<BrandAwareNavigationFab>(R.id.fab_button).setOnApplyWindowInsetsListener(null)
                return windowInsets
            }
        }
    }
}
