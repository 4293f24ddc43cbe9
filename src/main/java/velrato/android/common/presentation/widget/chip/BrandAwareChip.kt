/*
 * Chip whose outline and text take the primary colour once at construction, except in layout
 * preview.
 */
package velrato.android.common.presentation.widget.chip

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import com.google.android.material.chip.Chip
import velrato.android.common.domain.branding.PrimaryColor
import velrato.android.common.injection.CommonInjector
import velrato.android.common.injection.getViewComponent
import javax.inject.Inject

/**
 * Chip outlined in the club's primary colour.
 */
class BrandAwareChip(context: Context, attrs: AttributeSet?) : Chip(context, attrs) {

    @Inject lateinit var primaryColor: PrimaryColor

    init {
        if (!isInEditMode) {
            CommonInjector.getViewComponent(this).injectBrandAwareChip(this)
            // The stroke and the text use the same colour, read once here; nothing later updates
            // either.
            chipStrokeColor = ColorStateList.valueOf(primaryColor.currentColor())
            setTextColor(primaryColor.currentColor())
        }
    }
}
