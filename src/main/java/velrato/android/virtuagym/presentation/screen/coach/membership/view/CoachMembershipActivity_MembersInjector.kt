/*
 * Sets two fields of a CoachMembershipActivity from outside the class. Each JVM-static method
 * writes one field on an existing instance and can be called from Java without going through the
 * object.
 */
package velrato.android.virtuagym.presentation.screen.coach.membership.view

import velrato.android.common.presentation.widget.dialog.DialogFactory
import velrato.android.virtuagym.presentation.screen.coach.membership.presenter.CoachMembershipPresenter

object CoachMembershipActivity_MembersInjector {
    @JvmStatic
    fun injectPresenter(instance: CoachMembershipActivity, presenter: CoachMembershipPresenter) {
        instance.presenter = presenter
    }

    @JvmStatic
    fun injectDialogFactory(instance: CoachMembershipActivity, dialogFactory: DialogFactory) {
        instance.dialogFactory = dialogFactory
    }
}
