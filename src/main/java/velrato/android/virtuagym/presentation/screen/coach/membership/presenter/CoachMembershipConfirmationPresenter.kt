/*
 * Presenter for the membership confirmation screen. It holds the membership interactor and a
 * lateinit view. Its View lists tier icon and text setters, a dialog, and confetti start and stop.
 */
package velrato.android.virtuagym.presentation.screen.coach.membership.presenter

import velrato.android.common.presentation.base.Presenter
import velrato.android.virtuagym.presentation.screen.coach.membership.model.CoachMembershipInteractor
import javax.inject.Inject

class CoachMembershipConfirmationPresenter @Inject constructor() : Presenter() {

    @Inject
    lateinit var coachMembershipInteractor: CoachMembershipInteractor

    lateinit var view: View

    interface View {
        fun setDiamondIcon()
        fun setDiamondMembershipText()
        fun setGoldIcon()
        fun setGoldMembershipText()
        fun setSilverIcon()
        fun setSilverMembershipText()
        fun showDialog()
        fun startConfetti()
        fun stopConfetti()
    }
}
