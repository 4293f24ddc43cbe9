/*
 * Asks the user to turn on location. OK opens the system location-source settings screen and then
 * dismisses the dialog, while cancel cancels it.
 */
package velrato.android.common.presentation.widget.dialog.location

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.provider.Settings
import velrato.android.common.presentation.widget.dialog.base.OkCancelDialog
import velrato.android.common.presentation.widget.dialog.prompt.PromptDialog
import velrato.android.virtuagym.pro.lasalle45.R

class RequestLocationEnabledDialog(
    context: Context
) : PromptDialog(context, R.string.enable_location, R.string.request_location) {

    init {
        // Set during construction so that the base dialog's OK and cancel buttons are routed to
        // this handler.
        listener = Listener()
    }

    class Listener : OkCancelDialog.Listener {
        override fun onCancelClicked(dialog: Dialog?) {
            dialog?.cancel()
        }

        override fun onOkClicked(dialog: Dialog?) {
            val intent = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
            dialog!!.context.startActivity(intent)
            dialog.dismiss()
        }
    }
}
