/*
 * Relays a switch's checked change by the fixed id: id 0 passes the button and state to every
 * listener registered on the BrandAwareSwitch, and any other id hands them to
 * BrandAwareSwitch.handleCheckedChange.
 */
package app.widget.switches

import android.widget.CompoundButton
import velrato.android.common.presentation.widget.switchcompat.BrandAwareSwitch

class SwitchCheckedChangeListener(
    private val id: Int,
    private val view: BrandAwareSwitch,
) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(button: CompoundButton?, isChecked: Boolean) {
        when (id) {
            0 -> view.listeners.forEach {
                it.onCheckedChanged(button, isChecked)
            }
            else -> {
                BrandAwareSwitch.handleCheckedChange(view, button, isChecked)
            }
        }
    }
}
