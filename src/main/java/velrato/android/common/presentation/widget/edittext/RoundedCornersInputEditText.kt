/*
 * Vertical layout with an input field and an info line below it. Setting infoText resets the line
 * to its normal colour and clears the field's activated state. showError and setError show the
 * line in red instead. The helper showText hides the line whenever its text is null or empty.
 */
package velrato.android.common.presentation.widget.edittext

import android.content.Context
import android.graphics.Color
import android.text.InputFilter
import android.text.InputType
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import velrato.android.common.presentation.widget.dialog.DialogFactory
import velrato.android.virtuagym.pro.lasalle45.R
import javax.inject.Inject

/**
 * A rounded input field with a line of info text below it that turns red on an error.
 */
class RoundedCornersInputEditText(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    @Inject lateinit var dialogFactory: DialogFactory

    val editText: InputTypedEditText
    private val infoTextView: TextView

    var infoText: String? = null
        set(value) {
            field = value
            clearError()
        }

    init {
        orientation = VERTICAL
        View.inflate(context, R.layout.widget_rounded_corners_input_edit_text, this)
        editText = findViewById(R.id.input_edit_text)
        infoTextView = findViewById(R.id.input_info_text)
        // The field's word (android:hint on this view in the layout) shows in the empty field.
        val hint = context.obtainStyledAttributes(attrs, intArrayOf(android.R.attr.hint))
        editText.hint = hint.getText(0)
        // The typed array must be recycled after use.
        hint.recycle()
    }

    fun getInputText(): String = editText.text.toString()

    fun setInputText(text: String) {
        editText.setText(text)
    }

    fun setInputTypes(vararg types: InputTypedEditText.CustomInputType) {
        // The flags of all the given types are OR-ed together; with no types this stays 0, which
        // is InputType.TYPE_NULL.
        var inputType = 0
        for (type in types) {
            inputType = inputType or when (type) {
                InputTypedEditText.CustomInputType.PASSWORD -> InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
                InputTypedEditText.CustomInputType.EMAIL -> InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
                InputTypedEditText.CustomInputType.NUMBERS -> InputType.TYPE_CLASS_NUMBER
            }
        }
        editText.inputType = inputType
    }

    fun setInputFilters(vararg filters: InputFilter) {
        editText.setInputFilters(arrayOf(*filters))
    }

    fun setOnActionDoneListener(action: () -> Unit) {
        editText.setActionDoneListener(object : InputTypedEditText.OnActionDoneListener {
            override fun onActionDone() = action()
        })
    }

    /**
     * Does the same as showInfoText: it sets infoText, which also clears any error.
     */
    fun setMandatoryText(text: String) {
        infoText = text
    }

    fun showInfoText(text: String) {
        infoText = text
    }

    fun clearInfoText() {
        infoText = null
    }

    /**
     * Shows the given text in red without changing infoText or activating the field; the next
     * clearError brings infoText back.
     */
    fun setError(@StringRes errorResId: Int) {
        showText(context.getString(errorResId), Color.RED)
    }

    /**
     * Shows the current infoText in red and marks the field as activated, the state that
     * clearError resets.
     */
    fun showError() {
        showText(infoText, Color.RED)
        editText.isActivated = true
    }

    fun clearError() {
        editText.isActivated = false
        showText(infoText, ContextCompat.getColor(context, R.color.fg_text_tertiary))
    }

    private fun showText(text: String?, color: Int) {
        infoTextView.text = text
        infoTextView.setTextColor(color)
        // Hides the line for null or empty text, so clearInfoText removes it.
        infoTextView.visibility = if (text.isNullOrEmpty()) View.GONE else View.VISIBLE
    }
}
