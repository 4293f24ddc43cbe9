/*
 * Tints the radio button once, at construction: outside the layout editor the view is injected,
 * then one colour chosen from the attributes is applied to every button state.
 */
package velrato.android.common.presentation.widget.radio

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatRadioButton
import androidx.core.widget.CompoundButtonCompat
import velrato.android.common.domain.branding.AccentColor
import velrato.android.common.domain.branding.PrimaryColor
import velrato.android.common.extensions.getUsePrimaryColor
import velrato.android.common.injection.CommonInjector
import velrato.android.common.injection.getViewComponent
import javax.inject.Inject

/**
 * Radio button tinted with the club's accent colour, or its primary colour when usePrimaryColor is
 * set.
 */
class BrandAwareRadioButtonView(context: Context, attrs: AttributeSet?) : AppCompatRadioButton(context, attrs) {

    @Inject lateinit var accentColor: AccentColor
    @Inject lateinit var primaryColor: PrimaryColor

    init {
        // In the layout editor injection is skipped, so the lateinit colour fields stay unset and
        // no tint is set.
        if (!isInEditMode) {
            CommonInjector.getViewComponent(this).injectBrandAwareRadioButtonView(this)
            // The colour is read only here, so later changes to the club colours do not retint the
            // button.
            val color = if (attrs.getUsePrimaryColor(context)) primaryColor.currentColor() else accentColor.currentColor()
            CompoundButtonCompat.setButtonTintList(this, ColorStateList.valueOf(color))
        }
    }
}
