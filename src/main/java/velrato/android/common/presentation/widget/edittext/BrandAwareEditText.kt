/*
 * EditText whose background is tinted with the injected brand accent colour at construction. In
 * the layout editor, where injection is skipped, a fixed holo blue tint is used instead.
 */
package velrato.android.common.presentation.widget.edittext

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText
import androidx.core.content.res.ResourcesCompat
import androidx.core.graphics.BlendModeColorFilterCompat
import androidx.core.graphics.BlendModeCompat
import velrato.android.common.domain.branding.AccentColor
import velrato.android.common.injection.CommonInjector
import velrato.android.common.injection.getViewComponent
import javax.inject.Inject

class BrandAwareEditText : AppCompatEditText {
    @Inject lateinit var accentColor: AccentColor

    constructor(
        context: Context?,
        attrs: AttributeSet? = null,
    ) : super(context!!, attrs) {
        if (this.isInEditMode) {
            setColor(ResourcesCompat.getColor(resources, android.R.color.holo_blue_light, null))
        } else {
            // Injection must come first: accentColor is lateinit, and reading it before injection
            // throws.
            CommonInjector.getViewComponent(this).injectBrandAwareEditText(this)
            setColor(accentColor.getColor())
        }
    }

    private fun setColor(color: Int) {
        // SRC_ATOP paints the colour only over the background's own pixels, so transparent areas
        // stay transparent.
        background.colorFilter = BlendModeColorFilterCompat.createBlendModeColorFilterCompat(
            color,
            BlendModeCompat.SRC_ATOP
        )
    }
}
