/*
 * Prompt that tells the user Bluetooth could not be enabled. OK opens the system Bluetooth
 * settings and dismisses the dialog, while cancel cancels it. The listener is installed at
 * construction and is open so that subclasses can extend it.
 */
package velrato.android.common.presentation.widget.dialog.bluetooth

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.provider.Settings
import velrato.android.common.presentation.widget.dialog.base.OkCancelDialog
import velrato.android.common.presentation.widget.dialog.prompt.PromptDialog
import velrato.android.virtuagym.pro.lasalle45.R

class RequestBluetoothEnabledDialog(context: Context) : PromptDialog(context, R.string.info, R.string.bluetooth_enabling_failed) {
    init {
        listener = Listener()
    }

    open class Listener : OkCancelDialog.Listener {
        override fun onOkClicked(dialog: Dialog?) {
            val intent = Intent(Settings.ACTION_BLUETOOTH_SETTINGS)
            dialog!!.context.startActivity(intent)
            dialog.dismiss()
        }

        override fun onCancelClicked(dialog: Dialog?) {
            dialog?.cancel()
        }
    }
}
