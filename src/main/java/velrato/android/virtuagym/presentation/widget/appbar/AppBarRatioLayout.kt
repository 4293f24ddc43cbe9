package velrato.android.virtuagym.presentation.widget.appbar

import android.content.Context
import android.util.AttributeSet
import com.google.android.material.appbar.AppBarLayout

/**
 * App bar of the header-image screens, collapsed or expanded from code.
 */
class AppBarRatioLayout(context: Context, attrs: AttributeSet?) : AppBarLayout(context, attrs) {

    /**
     * [force] is accepted for the callers' form; AppBarLayout applies the state at once either way.
     */
    fun setExpandedState(expanded: Boolean, animate: Boolean, force: Boolean) {
        setExpanded(expanded, animate)
    }
}
