/*
 * Holds the navigator, the JSON QR content interactor and the dialog factory that the JSON scan
 * path shares, and shows the generic "unable to process" dialog when a scanned code cannot be
 * used.
 */
package velrato.android.virtuagym.presentation.screen.scanner.result

import velrato.android.common.presentation.widget.dialog.DialogFactory
import velrato.android.virtuagym.presentation.navigation.Navigator
import velrato.android.virtuagym.presentation.screen.scanner.JsonQrContentInteractor
import velrato.android.virtuagym.pro.lasalle45.R

import javax.inject.Inject

class QrScannerJsonContentDelegate @Inject constructor() {

    @Inject
    lateinit var navigator: Navigator

    @Inject
    lateinit var jsonQrContentInteractor: JsonQrContentInteractor

    @Inject
    lateinit var dialogFactory: DialogFactory

    fun showQrCodeError() {
        dialogFactory.createMessageDialogFromResource(R.string.unable_to_process_qr_code).show()
    }
}
