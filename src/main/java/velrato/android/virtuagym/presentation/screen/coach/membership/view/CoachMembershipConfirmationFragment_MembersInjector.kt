/*
 * Writes the presenter field of an existing CoachMembershipConfirmationFragment. The JVM-static
 * method can be called from Java without an instance of the object.
 */
package velrato.android.virtuagym.presentation.screen.coach.membership.view

import velrato.android.virtuagym.presentation.screen.coach.membership.presenter.CoachMembershipConfirmationPresenter

object CoachMembershipConfirmationFragment_MembersInjector {
    @JvmStatic
    fun injectPresenter(instance: CoachMembershipConfirmationFragment, presenter: CoachMembershipConfirmationPresenter) {
        instance.presenter = presenter
    }
}
