/*
 * Shows a single text field set up from text, hint, maxLength, inputType and maxLines, which are
 * read when setupContentViews runs and so must be set before then. The soft keyboard is forced
 * visible when the content is set up and hidden again on dismiss.
 */
package velrato.android.virtuagym.presentation.widget.dialog

import android.content.Context
import android.text.InputFilter
import android.view.WindowManager
import velrato.android.common.extensions.tint
import velrato.android.common.presentation.widget.dialog.base.OkCancelDialog
import velrato.android.common.presentation.widget.edittext.BrandAwareEditText
import velrato.android.virtuagym.pro.lasalle45.R

class EditTextDialog(context: Context, editTextListener: OkCancelDialog.Listener) : OkCancelDialog(context) {
    var text: String? = null
    var maxLength = 0
    var inputType = 0
    var hint: String? = null
    val editListener = editTextListener
    var maxLines = 1

    init {
        listener = this.editListener
    }

    override fun dismiss() {
        super.dismiss()
        // Focus is dropped and the keyboard mode set to hidden, so the keyboard forced open in
        // setupContentViews does not stay up.
        findViewById<BrandAwareEditText>(R.id.input).clearFocus()
        window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)

    }

    override fun setupContentViews() {
        findViewById<BrandAwareEditText>(R.id.input).setText(this.text)
        findViewById<BrandAwareEditText>(R.id.input).hint = this.hint
        // Zero or less means no length filter, while 40 installs a LengthFilter that caps input at
        // 40 characters.
        if (maxLength > 0) {
            findViewById<BrandAwareEditText>(R.id.input).filters = arrayOf<InputFilter>(InputFilter.LengthFilter(this.maxLength))
        }
        // Zero keeps whatever input type the layout declares.
        if (inputType != 0) {
            findViewById<BrandAwareEditText>(R.id.input).inputType = this.inputType
        }
        findViewById<BrandAwareEditText>(R.id.input).maxLines = this.maxLines

        val background = findViewById<BrandAwareEditText>(R.id.input).background

        background.tint(accentColor.getColor())

        // Preselecting the text lets the first keystroke replace it.
        findViewById<BrandAwareEditText>(R.id.input).selectAll()
        window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)

    }

    override fun getContentLayoutId() : Int {
        return R.layout.dialog_edit_text
    }
}
