/*
 * Base for confirm/cancel prompts that show an HTML-rendered message in the shared text layout.
 * The constructors cover combinations of an optional title, a message given as a resource id or as
 * a ready string, and custom button labels. Labels that are not passed keep whatever the base
 * class sets. A caller attaches a Listener, and its OK path hands the PromptDialog itself back
 * through onConfirmClicked.
 */
package velrato.android.common.presentation.widget.dialog.prompt

import android.app.Dialog

import android.content.Context
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.media.R
import velrato.android.common.extensions.setHtmlText
import velrato.android.common.presentation.widget.dialog.base.OkCancelDialog

open class PromptDialog : OkCancelDialog {

    val message: String

    constructor(context: Context, @StringRes titleResId: Int?, @StringRes messageResId: Int, @StringRes positiveButtonId: Int, @StringRes negativeButtonId: Int) : super(context) {
        // A null title id means no title is set.
        titleResId?.let { setTitle(it) }
        message = context.getString(messageResId)
        positiveText = context.getString(positiveButtonId)
        negativeText = context.getString(negativeButtonId)
    }

    constructor(context: Context, @StringRes titleResId: Int?, message: String, @StringRes positiveButtonId: Int) : super(context) {
        titleResId?.let { setTitle(it) }
        this.message = message
        positiveText = context.getString(positiveButtonId)
    }

    constructor(context: Context, @StringRes titleResId: Int?, @StringRes messageResId: Int, @StringRes positiveButtonId: Int) : super(context) {
        titleResId?.let { setTitle(it) }
        message = context.getString(messageResId)
        positiveText = context.getString(positiveButtonId)
    }

    /**
     * Unlike the overloads with a nullable title, this one always sets a title.
     */
    constructor(context: Context, @StringRes titleResId: Int, @StringRes messageResId: Int) : super(context) {
        setTitle(titleResId)
        message = context.getString(messageResId)
    }

    constructor(context: Context, @StringRes titleResId: Int, message: String) : super(context) {
        setTitle(titleResId)
        this.message = message
    }

    /**
     * Sets only the message; no title is set and the button labels stay untouched.
     */
    constructor(context: Context, text: String) : super(context) {
        message = text
    }

    override fun setupContentViews() {
        findViewById<TextView>(R.id.text).run { setHtmlText(message) }
    }

    override fun getContentLayoutId(): Int {
        return velrato.android.virtuagym.pro.lasalle45.R.layout.dialog_content_text
    }

    /**
     * OK confirms the prompt; cancel just closes it.
     */
    interface Listener : OkCancelDialog.Listener {
        fun onConfirmClicked(dialog: PromptDialog)

        override fun onOkClicked(dialog: Dialog?) {
            // The cast expects OK to be reported by a PromptDialog; any other Dialog type throws a
            // ClassCastException here.
            onConfirmClicked(dialog as PromptDialog)
        }

        override fun onCancelClicked(dialog: Dialog?) {
            // Uses dismiss rather than cancel, so any cancel listener on the dialog is not
            // notified.
            dialog?.dismiss()
        }
    }
}
