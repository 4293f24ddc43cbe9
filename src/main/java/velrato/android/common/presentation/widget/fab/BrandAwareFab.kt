/*
 * Floating action button filled with the accent colour at construction, except in layout preview,
 * where injection is skipped.
 */
package velrato.android.common.presentation.widget.fab

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import com.google.android.material.floatingactionbutton.FloatingActionButton
import velrato.android.common.domain.branding.AccentColor
import velrato.android.common.domain.conversion.DimensionConverter
import velrato.android.common.injection.CommonInjector
import velrato.android.common.injection.getViewComponent
import javax.inject.Inject

/**
 * Floating action button filled with the club's accent colour.
 */
class BrandAwareFab(context: Context, attrs: AttributeSet?) : FloatingActionButton(context, attrs) {

    @Inject lateinit var accentColor: AccentColor
    @Inject lateinit var dimensionConverter: DimensionConverter

    init {
        if (!isInEditMode) {
            CommonInjector.getViewComponent(this).injectBrandAwareFab(this)
            // Set once from currentColor(); nothing in this class updates the fill afterwards.
            backgroundTintList = ColorStateList.valueOf(accentColor.currentColor())
        }
    }
}
