/*
 * Forwards focus changes on bank detail fields. Both modes call the form's optional focus callback
 * on gaining focus, and only mode 0 also tells the presenter when focus is lost.
 */
package app.garvodor

import android.view.View
import velrato.android.virtuagym.presentation.screen.coach.client.add.view.advancedinfo.bank.CoachClientBankForm

class BankDetailFocusListener(
    private val form: CoachClientBankForm,
    private val mode: Int
) : View.OnFocusChangeListener {
    override fun onFocusChange(view: View, hasFocus: Boolean) {
        when (mode) {
            0 -> {
                if (hasFocus) {
                    // The ?.invoke call does nothing while no callback is set on the form.
                    form.bankDetailFocusListener?.invoke()
                } else {
                    form.presenter.onBankDetailFocusLost()
                }
            }
            else -> {
                if (hasFocus) {
                    form.bankDetailFocusListener?.invoke()
                }
            }
        }
    }
}
