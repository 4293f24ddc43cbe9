/*
 * Dialog with one numeric field and a unit label: a stored value is written into the field when
 * the content is set up, and the typed number is read back, capped at maxValue.
 */
package velrato.android.common.presentation.widget.dialog.unit

import android.content.Context
import android.view.WindowManager
import android.widget.EditText
import android.widget.TextView
import androidx.core.graphics.BlendModeColorFilterCompat
import androidx.core.graphics.BlendModeCompat
import velrato.android.common.presentation.widget.dialog.ValueFloatDialog
import velrato.android.common.presentation.widget.dialog.base.OkCancelDialog
import velrato.android.virtuagym.pro.lasalle45.R

class UnitInputDialog(context: Context) : OkCancelDialog(context), ValueFloatDialog {
    private var value: Float = 0f
    var unit: String? = null
    var maxValue: Int = Integer.MAX_VALUE

    /**
     * Only stored here, so it shows only if set before setupContentViews runs.
     */
    override fun setValue(value: Float) {
        this.value = value
    }

    /**
     * Parses the field on each call and clamps it: with maxValue 200, typing 250.5 returns 200.0,
     * while 150.5 comes back unchanged.
     */
    override fun getValue(): Float {
        val result = findViewById<EditText>(R.id.input).text.toString().toFloat()
        if (result > maxValue) {
            return maxValue.toFloat()
        } else {
            return result
        }
    }

    override fun getContentLayoutId(): Int {
        return R.layout.single_unit_input
    }

    override fun setupContentViews() {
        // Float.toString is used, so 2.5f shows as "2.5" and the default 0f as "0.0".
        findViewById<EditText>(R.id.input).setText(value.toString())
        findViewById<TextView>(R.id.unit).text = unit
        findViewById<EditText>(R.id.input).background.colorFilter = BlendModeColorFilterCompat.createBlendModeColorFilterCompat(
                accentColor.getColor(),
                BlendModeCompat.SRC_ATOP
        )
        // Selecting everything lets the first keystroke replace the preset value.
        findViewById<EditText>(R.id.input).selectAll()
        window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }
}
