/*
 * A secondary MaterialButton whose text and icon are coloured with the injected accent colour. In
 * the layout editor, injection is skipped and the accent color resource is used instead. The
 * constructor's `context!!` throws if a null context is passed.
 */
package velrato.android.common.presentation.widget.button

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import androidx.core.content.res.ResourcesCompat
import com.google.android.material.button.MaterialButton
import velrato.android.common.domain.branding.AccentColor
import velrato.android.common.injection.CommonInjector
import velrato.android.common.injection.getViewComponent
import velrato.android.virtuagym.pro.lasalle45.R
import javax.inject.Inject

/**
 * This kind of button represents a secondary button.
 */
class BrandAwareFlatButton(context: Context?, attrs: AttributeSet?) : MaterialButton(context!!, attrs) {

    /**
     * Set only by the injection in init. In edit mode it stays uninitialised.
     */
    @Inject lateinit var accentColor: AccentColor

    init {
        if (!isInEditMode) {
            // Injection must come before the accentColor reads below.
            CommonInjector.getViewComponent(this).injectBrandAwareFlatButton(this)

            iconTint = ColorStateList.valueOf(accentColor.getColor())
            isClickable = true
            setTextColor(accentColor.getColor())
        } else {
            // The edit-mode preview uses the static resource because no injected value exists
            // there.
            val color = ResourcesCompat.getColor(resources, R.color.accent, null)
            setTextColor(color)
            iconTint = ColorStateList.valueOf(color)
        }

    }
}
