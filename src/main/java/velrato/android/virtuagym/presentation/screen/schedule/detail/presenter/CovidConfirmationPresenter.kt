package velrato.android.virtuagym.presentation.screen.schedule.detail.presenter

import velrato.android.common.presentation.base.Presenter

/**
 * The confirmation a class may ask for before it is booked.
 */
class CovidConfirmationPresenter : Presenter() {
    lateinit var view: View

    interface View {
        fun onConfirmed()
    }
}
