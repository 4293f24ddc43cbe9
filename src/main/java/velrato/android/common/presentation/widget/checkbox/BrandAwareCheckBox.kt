/*
 * Check box whose button is tinted with the accent colour at construction, except in layout
 * preview.
 */
package velrato.android.common.presentation.widget.checkbox

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.core.widget.CompoundButtonCompat
import velrato.android.common.domain.branding.AccentColor
import velrato.android.common.injection.CommonInjector
import velrato.android.common.injection.getViewComponent
import javax.inject.Inject

/**
 * Check box tinted with the club's accent colour.
 */
class BrandAwareCheckBox(context: Context, attrs: AttributeSet?) : AppCompatCheckBox(context, attrs) {

    /**
     * Injected in init; left unset in layout preview, where the tint step is skipped as well.
     */
    @Inject lateinit var accentColor: AccentColor

    init {
        if (!isInEditMode) {
            CommonInjector.getViewComponent(this).injectBrandAwareCheckBox(this)
            // The tint is set once from currentColor(); nothing in this class changes it
            // afterwards.
            CompoundButtonCompat.setButtonTintList(this, ColorStateList.valueOf(accentColor.currentColor()))
        }
    }
}
