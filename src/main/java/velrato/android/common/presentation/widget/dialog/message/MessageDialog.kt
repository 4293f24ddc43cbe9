/*
 * Shows one text message with an optional title and only an OK action. The text is resolved once
 * in the constructor, and when the base class builds the content views it is rendered as HTML into
 * the shared text layout.
 */
package velrato.android.common.presentation.widget.dialog.message

import android.content.Context
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.media.R
import velrato.android.common.extensions.setHtmlText
import velrato.android.common.presentation.widget.dialog.base.OkDialog

class MessageDialog : OkDialog {

    val text: String

    constructor(context: Context, @StringRes titleResId: Int?, @StringRes textResId: Int) : super(context) {
        // A null title id leaves the title unset.
        titleResId?.let { setTitle(it) }
        text = context.getString(textResId)
    }

    constructor(context: Context, title: String?, text: String) : super(context) {
        this.title = title
        this.text = text
    }

    override fun setupContentViews() {
        // The label on text makes it read this dialog's property; inside run, a bare text would
        // refer to the TextView's own text.
        findViewById<TextView>(R.id.text).run { setHtmlText(this@MessageDialog.text) }
    }

    override fun getContentLayoutId(): Int {
        return velrato.android.virtuagym.pro.lasalle45.R.layout.dialog_content_text
    }
}
