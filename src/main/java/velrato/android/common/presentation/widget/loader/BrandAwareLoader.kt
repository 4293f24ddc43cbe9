/*
 * An indeterminate ProgressBar tinted with the brand's current primary color. On construction it
 * gets PrimaryColor injected, switches to indeterminate mode and applies that color. setColor can
 * retint it later.
 */
package velrato.android.common.presentation.widget.loader

import android.content.Context
import android.util.AttributeSet
import android.widget.ProgressBar
import androidx.core.graphics.BlendModeColorFilterCompat
import androidx.core.graphics.BlendModeCompat
import velrato.android.common.domain.branding.PrimaryColor
import velrato.android.common.injection.CommonInjector
import velrato.android.common.injection.getViewComponent
import javax.inject.Inject

/**
 * Use instead of the default loader
 */
class BrandAwareLoader(context: Context?, attrs: AttributeSet?) : ProgressBar(context, attrs) {

    @Inject lateinit var primaryColor: PrimaryColor

    init {
        // Injection must run before setColor below reads primaryColor, because reading the
        // lateinit field earlier would throw.
        CommonInjector.getViewComponent(this).injectBrandAwareLoader(this)
        isIndeterminate = true
        setColor(primaryColor.currentColor())
    }

    fun setColor(color: Int) {
        indeterminateDrawable.colorFilter =
                BlendModeColorFilterCompat.createBlendModeColorFilterCompat(color, BlendModeCompat.MODULATE)
    }

}
