/*
 * Outside the layout editor, injects the layout and gives the progress spinner a single colour,
 * the current accent colour, at construction; in the editor no colours are set and the lateinit
 * field stays unset.
 */
package velrato.android.common.presentation.widget.swiperefreshlayout

import android.content.Context
import android.util.AttributeSet
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import velrato.android.common.domain.branding.AccentColor
import velrato.android.common.injection.CommonInjector
import velrato.android.common.injection.getViewComponent
import javax.inject.Inject

/**
 * Swipe-to-refresh layout whose spinner takes the club's accent colour.
 */
class BrandAwareSwipeRefreshLayout(context: Context, attrs: AttributeSet?) : SwipeRefreshLayout(context, attrs) {

    @Inject lateinit var accentColor: AccentColor

    init {
        if (!isInEditMode) {
            CommonInjector.getViewComponent(this).injectBrandAwareSwipeRefreshLayout(this)
            setColorSchemeColors(accentColor.currentColor())
        }
    }
}
