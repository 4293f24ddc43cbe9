/*
 * Holds the dialogs and navigation for the LfConnect scan path. The result handler stores a
 * processing dialog in processingDialog before it submits the code. Both showLfConnectError and
 * handleRedirect cancel that dialog first. The error path then shows a dialog whose OK opens
 * LfConnect, and the redirect path opens the returned URL. All collaborators are field-injected,
 * so they must be set before either method runs.
 */
package velrato.android.virtuagym.presentation.screen.scanner.result

import android.app.Dialog
import android.content.Context

import velrato.android.common.presentation.resource.ResourceRetriever
import velrato.android.common.presentation.widget.dialog.DialogFactory
import velrato.android.common.presentation.widget.dialog.base.OkCancelDialog
import velrato.android.common.presentation.widget.dialog.message.MessageDialog
import velrato.android.virtuagym.domain.api.qrcode.requester.QrCodeRequester
import velrato.android.virtuagym.presentation.navigation.Navigator
import velrato.android.virtuagym.presentation.widget.dialog.lfconnect.LfConnectErrorDialog
import velrato.android.virtuagym.pro.lasalle45.R

import javax.inject.Inject

class QrScannerLfConnectDelegate @Inject constructor() {

    /**
     * Set by QrScannerResultHandler.onLfConnectScanned; while it is still null, the cancel calls
     * below do nothing.
     */
    var processingDialog: MessageDialog? = null

    @Inject
    lateinit var navigator: Navigator

    @Inject
    lateinit var qrCodeRequester: QrCodeRequester

    @Inject
    lateinit var resourceRetriever: ResourceRetriever

    @Inject
    lateinit var dialogFactory: DialogFactory

    @Inject
    lateinit var context: Context

    fun showLfConnectError(message: String?, identifier: String?) {
        // When message is null, this generic network error text from resources is shown instead.
        val defaultMessage = resourceRetriever.getString(R.string.signuplogin_error_network_message)

        processingDialog?.cancel()

        val errorDialog = LfConnectErrorDialog(
                context,
                R.string.error,
                message ?: defaultMessage
        )

        errorDialog.listener = object : OkCancelDialog.Listener {
            override fun onCancelClicked(dialog: Dialog?) {
                dialog?.cancel()
            }

            // OK passes the scanned identifier, which may be null, and the connect-action label to
            // the LfConnect screen, then closes the dialog.
            override fun onOkClicked(dialog: Dialog?) {
                navigator.navigateToLfConnect(
                    identifier,
                    resourceRetriever.getString(R.string.lf_connect_error_action_connect)
                )

                dialog?.cancel()
            }
        }

        errorDialog.show()
    }

    /** The server named the page a scanned code leads to: the processing dialog closes and that page opens. */
    fun handleRedirect(originUri: String?, redirectUri: String) {
        processingDialog?.cancel()
        navigator.openUrl(redirectUri)
    }
}
