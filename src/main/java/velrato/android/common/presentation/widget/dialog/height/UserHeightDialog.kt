/*
 * Dialog that edits a height, shown in centimetres or in feet and inches depending on the unit
 * setting. setupContentViews hides the unused fields and fills in the stored value. The height
 * property reads the fields back.
 */
package velrato.android.common.presentation.widget.dialog.height

import android.content.Context
import android.view.View
import android.widget.EditText
import velrato.android.common.VelratoAppBase
import velrato.android.common.data.unit.Height
import velrato.android.common.data.unit.HeightUnit
import velrato.android.common.presentation.widget.dialog.base.OkCancelDialog
import velrato.android.virtuagym.pro.lasalle45.R

/**
 * Asks for a height in centimetres, or in feet and inches when the user's units are imperial;
 * the fields start at the stored height, which is kept in the user's unit.
 */
class UserHeightDialog(context: Context) : OkCancelDialog(context) {

    /**
     * Read once at construction; a later change of the setting does not affect an open dialog.
     */
    val isMetric: Boolean = VelratoAppBase.prefs.getIsMetric()

    override fun getContentLayoutId(): Int = R.layout.dialog_user_height_input

    val heightInCm: Float
        get() = findViewById<EditText>(R.id.height_cm).text.toString().toFloatOrNull() ?: 0f

    val height: Height
        get() = if (isMetric) {
            // Truncates, so "175.6" becomes 175 cm.
            Height(heightInCm.toInt(), HeightUnit.CM)
        } else {
            val feet = findViewById<EditText>(R.id.height_feet).text.toString().toIntOrNull() ?: 0
            val inches = findViewById<EditText>(R.id.height_inch).text.toString().toIntOrNull() ?: 0
            // Converts to total inches, so 5 ft 10 in becomes 70; empty fields count as 0.
            Height(feet * 12 + inches, HeightUnit.INCH)
        }

    init {
        setTitle(R.string.height)
    }

    override fun setupContentViews() {
        // NaN marks that no height has been stored, in which case the fields stay empty.
        val storedHeight = VelratoAppBase.prefs.sharedPreferences.getFloat("profile.length", Float.NaN)
        if (isMetric) {
            findViewById<View>(R.id.height_imperial).visibility = View.GONE
            if (!storedHeight.isNaN()) {
                // Shown as a whole number, so a stored 175.6 appears as 175.
                findViewById<EditText>(R.id.height_cm).setText(storedHeight.toInt().toString())
            }
        } else {
            findViewById<View>(R.id.height_cm).visibility = View.GONE
            if (!storedHeight.isNaN()) {
                // The stored value is total inches, so 70 becomes 5 ft and 10 in.
                val inches = storedHeight.toInt()
                findViewById<EditText>(R.id.height_feet).setText((inches / 12).toString())
                findViewById<EditText>(R.id.height_inch).setText((inches % 12).toString())
            }
        }
    }

    fun dismissWithoutSaving() {
        dismiss()
    }

    fun handleDismiss() {
        // Clears focus from whichever field has it.
        currentFocus?.clearFocus()
    }
}
