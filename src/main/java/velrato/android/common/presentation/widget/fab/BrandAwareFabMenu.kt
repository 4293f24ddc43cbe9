/*
 * Floating action menu whose main button uses the accent colour, set once at construction and
 * skipped in layout preview.
 */
package velrato.android.common.presentation.widget.fab

import android.content.Context
import android.util.AttributeSet
import com.github.clans.fab.FloatingActionMenu
import velrato.android.common.domain.branding.AccentColor
import velrato.android.common.injection.CommonInjector
import velrato.android.common.injection.getViewComponent
import javax.inject.Inject

/**
 * Floating action menu whose main button takes the club's accent colour.
 */
class BrandAwareFabMenu(context: Context, attrs: AttributeSet?) : FloatingActionMenu(context, attrs) {

    @Inject lateinit var accentColor: AccentColor

    var isColorAnimationDone = true

    init {
        if (!isInEditMode) {
            CommonInjector.getViewComponent(this).injectBrandAwareFabMenu(this)
            // Normal and pressed states get the same colour, so a press does not change the
            // button's colour.
            menuButtonColorNormal = accentColor.currentColor()
            menuButtonColorPressed = accentColor.currentColor()
        }
    }

    fun collapse(animate: Boolean) {
        // Hands straight to the menu's close, with or without animation.
        close(animate)
    }
}
