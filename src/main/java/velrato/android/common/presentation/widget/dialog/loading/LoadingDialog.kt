/*
 * Dialog showing a message and an indeterminate progress bar; the message and the tint are applied
 * in onCreate, so they must be set before the dialog is first shown.
 */
package velrato.android.common.presentation.widget.dialog.loading

import android.app.Dialog
import android.content.Context
import android.content.res.ColorStateList
import android.os.Bundle
import android.widget.ProgressBar
import android.widget.TextView
import androidx.annotation.StringRes
import velrato.android.virtuagym.pro.lasalle45.R

/**
 * Dialog with a spinning progress bar, tinted with accentColor when set, and a text.
 */
open class LoadingDialog(context: Context, var message: String) : Dialog(context) {

    /**
     * Resolves the string resource at once and passes the text to the main constructor.
     */
    constructor(context: Context, @StringRes textResId: Int) : this(context, context.getString(textResId))

    var accentColor: Int? = null

    /**
     * Another name for accentColor; both read and write the same value.
     */
    var accentColorValue: Int?
        get() = accentColor
        set(value) { accentColor = value }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_loading)
        findViewById<TextView>(R.id.message).text = message
        // With a null accentColor the progress bar keeps the tint from the layout.
        accentColor?.let { findViewById<ProgressBar>(R.id.loading_progress).indeterminateTintList = ColorStateList.valueOf(it) }
    }
}
