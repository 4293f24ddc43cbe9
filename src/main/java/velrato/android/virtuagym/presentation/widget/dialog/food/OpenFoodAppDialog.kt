/*
 * Shows a single-button dialog whose body text and button label come from the caller: the content
 * layout is dialog_content_text, setupContentViews fills its text view with textResId, and a
 * button press is passed to okClickedListener.
 */
package velrato.android.virtuagym.presentation.widget.dialog.food

import android.app.Dialog
import android.content.Context
import android.widget.TextView

import androidx.annotation.StringRes
import androidx.media.R

import velrato.android.common.presentation.widget.dialog.base.OkDialog
import velrato.android.common.presentation.widget.dialog.base.SingleButtonDialog

class OpenFoodAppDialog constructor(
    context: Context,
    var textResId: String,
    @StringRes var positiveButtonText: Int
) : SingleButtonDialog(context) {

    var okClickedListener: OkDialog.OkClickedListener? = null
    override fun setupContentViews() {
        findViewById<TextView>(R.id.text).text = this.textResId
    }

    override val buttonTextResId: Int
        get() = positiveButtonText

    /**
     * If okClickedListener is null, this method does nothing with the click.
     */
    override fun onButtonClicked(dialog: Dialog) {
        okClickedListener?.onOkClicked(dialog)
    }

    override fun getContentLayoutId(): Int {
        return velrato.android.virtuagym.pro.lasalle45.R.layout.dialog_content_text
    }
}
