/*
 * Error dialog with OK and cancel buttons that shows a caller-supplied title resource and message
 * text in a plain text layout, with the positive button relabelled as a connect action.
 */
package velrato.android.virtuagym.presentation.widget.dialog.lfconnect

import android.content.Context
import android.widget.TextView

import androidx.media.R

import velrato.android.common.presentation.widget.dialog.base.OkCancelDialog

class LfConnectErrorDialog(
    context: Context,
    private val titleResId: Int,
    private val message: String
) : OkCancelDialog(context) {

    override fun setupContentViews() {
        findViewById<TextView>(R.id.text).text = message
        setTitle(titleResId)
        positiveButton.setText(velrato.android.virtuagym.pro.lasalle45.R.string.lf_connect_error_action_connect)
    }

    override fun getContentLayoutId(): Int {
        return velrato.android.virtuagym.pro.lasalle45.R.layout.dialog_content_text
    }
}
