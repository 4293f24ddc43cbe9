package velrato.android.virtuagym.presentation.screen.heartrate.measure.presenter

import android.app.Dialog
import velrato.android.common.presentation.widget.dialog.base.OkCancelDialog

/**
 * Handles the warning shown when the user leaves during a measurement.
 */
class HeartRateMeasurePresenterShowLeavingWarningDialogListenerClosure(
    val presenter: HeartRateMeasurePresenter,
) : OkCancelDialog.Listener {
    /**
     * On confirm, the device is stopped first. The screen closes only after the disconnect.
     */
    override fun onOkClicked(dialog: Dialog?) {
        presenter.stopDeviceMeasuring(StopAndFinishDisconnectListener(presenter))
        dialog!!.dismiss()
    }

    override fun onCancelClicked(dialog: Dialog?) {
        dialog!!.dismiss()
    }
}
