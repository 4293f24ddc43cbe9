package velrato.android.virtuagym.presentation.screen.heartrate.measure.presenter

import android.app.Dialog
import velrato.android.common.presentation.widget.dialog.base.OkCancelDialog

/**
 * Confirming the leaving warning stops the device measurement and then closes the screen.
 */
class LeavingWarningListener(private val presenter: HeartRateMeasurePresenter) : OkCancelDialog.Listener {

    override fun onOkClicked(dialog: Dialog?) {
        dialog?.dismiss()
        presenter.stopDeviceMeasuring(StopAndFinishDisconnectListener(presenter))
    }

    override fun onCancelClicked(dialog: Dialog?) {
        dialog?.cancel()
    }
}
