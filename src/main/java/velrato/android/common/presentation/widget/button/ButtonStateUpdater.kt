/*
 * Switches a BrandAwareRaisedButton between an enabled and a disabled look when run. Because it is
 * a Runnable, the switch can be handed to anything that runs one.
 */
package velrato.android.common.presentation.widget.button

import android.content.res.ColorStateList
import android.graphics.Color

import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat

import velrato.android.virtuagym.pro.lasalle45.R

/**
 * Runnable to update the button's state.
 * @param button button to update
 * @param mode 0 applies the enabled state, any other value the disabled state
 */
class ButtonStateUpdater internal constructor(private val button: BrandAwareRaisedButton, private val mode: Int) : Runnable {

    override fun run() {
        // Only 0 selects the enabled look; 1, -1 or any other value falls to the disabled branch.
        when (mode) {
            0 -> {
                button.isClickable = true
                button.setTextColor(Color.WHITE)
                // The tint is read from the accent colour each time this runs, so it always uses
                // the current brand colour.
                ViewCompat.setBackgroundTintList(button, ColorStateList.valueOf(button.accentColor.currentColor()))
                button.elevation = button.defaultElevation
            }
            else -> {
                // Disabling only clears clickability and changes the look; isEnabled is left
                // untouched.
                button.isClickable = false
                button.setTextColor(ContextCompat.getColor(button.context, R.color.button_text_disabled))
                ViewCompat.setBackgroundTintList(button, ColorStateList.valueOf(ContextCompat.getColor(button.context, R.color.button_background_disabled)))
                // Zero elevation removes the shadow; the enabled branch restores defaultElevation.
                button.elevation = 0f
            }
        }
    }
}
