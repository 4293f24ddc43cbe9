/*
 * Routes one dialog cancel to one of four owner types. Each public constructor pairs a fixed code
 * with its owner, and onCancel casts the owner back to the type that code belongs to. Because the
 * constructor that takes both values is private, the code and the owner's type always match for
 * any instance built here.
 */
package app.listeners.cancel

import android.content.DialogInterface
import velrato.android.common.presentation.screen.grantaccess.view.GrantAccessSettingsActivity
import velrato.android.common.presentation.widget.dialog.height.UserHeightDialog
import velrato.android.virtuagym.domain.googlefit.GoogleFitInteractor
import velrato.android.virtuagym.presentation.screen.zallafen.go.setting.presenter.CalmeNixSettingsPresenter

// One cancel listener shared by several screens; index selects which owner handles the cancel.
class CancelDispatcher private constructor(@JvmField val index: Int, @JvmField val owner: Any) :
    DialogInterface.OnCancelListener {

    /**
     * Codes 0 to 3 follow the order of the branches in onCancel, so a constructor's code and its
     * branch must be changed together.
     */
    constructor(activity: GrantAccessSettingsActivity) : this(0, activity)
    constructor(dialog: UserHeightDialog) : this(1, dialog)
    constructor(interactor: GoogleFitInteractor) : this(2, interactor)
    constructor(model: CalmeNixSettingsPresenter) : this(3, model)

    /**
     * Any index other than 0, 1 or 2 falls through to the CalmeNixSettingsPresenter branch.
     */
    override fun onCancel(dialog: DialogInterface) {
        if (index == 0) {
            val activity = owner as GrantAccessSettingsActivity
            activity.presenter.view.showAccessNotGranted()
        } else if (index == 1) {
            val dialog = owner as UserHeightDialog
            dialog.dismissWithoutSaving()
        } else if (index == 2) {
            val googleFitInteractor = owner as GoogleFitInteractor
            // When the interactor has no listener, the cancel does nothing.
            googleFitInteractor.listener?.onConnectionCompleted()
        } else {
            val presenter: CalmeNixSettingsPresenter = owner as CalmeNixSettingsPresenter
            // Sync is stopped first, then Bluetooth is disabled, and only then is the controller's
            // service started from its own context.
            presenter.stopSync()
            val model = presenter.model
            model.bluetoothEnabler.value.disable()
            val controller = model.calmeNixController
            controller.context.startService(controller.createServiceIntent())
        }
    }
}
