/*
 * When the dialog is dismissed, finishes the screen through the presenter's navigator, then
 * dismisses the dialog. Both modes run exactly the same steps.
 */
package app.zallafen

import android.content.DialogInterface
import velrato.android.virtuagym.presentation.screen.connectionoverview.zallafen.presenter.ZallaFenConnectionOverviewPresenter

class ZallaFenDismissListener(val presenter: ZallaFenConnectionOverviewPresenter, val mode: Int) : DialogInterface.OnDismissListener {

    override fun onDismiss(dialog: DialogInterface) {
        when (mode) {
            0 -> {
                presenter.navigator.finish()
                dialog.dismiss()
            }
            else -> {
                presenter.navigator.finish()
                dialog.dismiss()
            }
        }
    }
}
