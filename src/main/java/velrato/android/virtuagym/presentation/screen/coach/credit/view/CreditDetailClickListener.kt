/*
 * Handles clicks on the credit detail screen, choosing what to do on the activity's presenter from
 * an integer action code fixed at construction.
 */
package velrato.android.virtuagym.presentation.screen.coach.credit.view

import android.view.View

class CreditDetailClickListener(
    val activity: ClubMemberCreditDetailActivity,
    val action: Int
) : View.OnClickListener {

    override fun onClick(view: View) {
        // Code 0 adds one to the pending amount and code 1 subtracts one, each followed by a
        // display refresh; every other code opens the date picker.
        when (action) {
            0 -> {
                val presenter = activity.presenter
                presenter.pendingAmount++
                presenter.updateCreditDisplay()
            }
            1 -> {
                val presenter = activity.presenter
                presenter.pendingAmount--
                presenter.updateCreditDisplay()
            }
            else -> {
                activity.presenter.showDatePicker()
            }
        }
    }
}
