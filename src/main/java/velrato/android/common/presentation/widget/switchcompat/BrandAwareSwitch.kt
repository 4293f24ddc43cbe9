/*
 * Outside the layout editor, injects the switch, adds one SwitchCheckedChangeListener to
 * listeners, sets another as the checked-change listener and colours the switch for its current
 * state.
 */
package velrato.android.common.presentation.widget.switchcompat

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.util.AttributeSet
import android.widget.CompoundButton
import androidx.appcompat.widget.SwitchCompat
import androidx.core.graphics.ColorUtils
import app.widget.switches.SwitchCheckedChangeListener
import velrato.android.common.domain.branding.AccentColor
import velrato.android.common.injection.CommonInjector
import velrato.android.common.injection.getViewComponent
import javax.inject.Inject

/**
 * Switch whose thumb and track take the club's accent colour while checked. Its checked-change
 * listener fans out to every listener in listeners, the first of which recolours the switch.
 */
class BrandAwareSwitch(context: Context, attrs: AttributeSet?) : SwitchCompat(context, attrs) {

    @Inject lateinit var accentColor: AccentColor

    /**
     * Public and mutable, so callers can add more listeners.
     */
    val listeners = mutableListOf<CompoundButton.OnCheckedChangeListener>()

    init {
        if (!isInEditMode) {
            CommonInjector.getViewComponent(this).injectBrandAwareSwitch(this)
            listeners.add(SwitchCheckedChangeListener(1, this))
            setOnCheckedChangeListener(SwitchCheckedChangeListener(0, this))
            // Setting the listener does not fire it, so the starting colours are applied by hand
            // here.
            handleCheckedChange(this, this, isChecked)
        }
    }

    companion object {
        fun handleCheckedChange(view: BrandAwareSwitch, button: CompoundButton?, isChecked: Boolean) {
            val color = if (isChecked) view.accentColor.currentColor() else Color.LTGRAY
            view.thumbTintList = ColorStateList.valueOf(color)
            // The track uses the same colour at alpha 0x80, about half opacity; when unchecked,
            // both use light grey.
            view.trackTintList = ColorStateList.valueOf(ColorUtils.setAlphaComponent(color, 0x80))
        }
    }
}
