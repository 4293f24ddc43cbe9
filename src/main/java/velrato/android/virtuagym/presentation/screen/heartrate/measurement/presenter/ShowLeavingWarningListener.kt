package velrato.android.virtuagym.presentation.screen.heartrate.measurement.presenter

import android.app.Dialog
import velrato.android.common.presentation.widget.dialog.base.OkCancelDialog

/**
 * Confirming the leaving warning drops the draft measurement and closes the screen.
 */
class ShowLeavingWarningListener(private val presenter: HeartRateMeasurementPresenter) : OkCancelDialog.Listener {

    override fun onOkClicked(dialog: Dialog?) {
        dialog?.dismiss()
        presenter.view.finishScreen()
    }

    override fun onCancelClicked(dialog: Dialog?) {
        dialog?.cancel()
    }
}
