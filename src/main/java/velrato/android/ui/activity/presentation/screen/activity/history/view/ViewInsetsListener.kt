/*
 * Adds the bottom system-window inset to a view once, then removes itself. Removing itself stops
 * later inset dispatches from adding the inset again. The companion holds one shared instance for
 * each kind.
 */
package velrato.android.ui.activity.presentation.screen.activity.history.view

import android.view.View
import android.view.WindowInsets
import android.widget.RelativeLayout

// kind 0 adds the bottom inset to the padding, any other kind adds it to the bottom margin
class ViewInsetsListener(
    private val kind: Int
) : View.OnApplyWindowInsetsListener {
    override fun onApplyWindowInsets(v: View, insets: WindowInsets): WindowInsets {
        when (kind) {
            0 -> {
                v.setPadding(v.paddingLeft, v.paddingTop, v.paddingRight, v.paddingBottom + insets.systemWindowInsetBottom)
            }

            else -> {
                (v.layoutParams as RelativeLayout.LayoutParams).bottomMargin += insets.systemWindowInsetBottom
                // Reassigning the params requests a new layout so the larger margin takes effect.
                // The cast above throws if the view's params are not RelativeLayout params.
                v.layoutParams = v.layoutParams
            }
        }
        // Without this, every inset dispatch would keep growing the padding or margin.
        v.setOnApplyWindowInsetsListener(null)
        return insets
    }

    companion object {
        /**
         * The listeners hold no per-view state, so the same instance can be set on many views.
         */
        val paddingListener = ViewInsetsListener(0)
        val marginListener = ViewInsetsListener(1)
    }
}
