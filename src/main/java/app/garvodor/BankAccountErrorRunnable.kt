/*
 * Updates the account number field's error on the bank form: mode 0 clears it and any other mode
 * shows the invalid account number message.
 */
package app.garvodor

import com.google.android.material.textfield.TextInputEditText
import velrato.android.virtuagym.presentation.screen.coach.client.add.view.advancedinfo.bank.CoachClientBankForm
import velrato.android.virtuagym.pro.lasalle45.R

class BankAccountErrorRunnable(
    private val form: CoachClientBankForm,
    private val mode: Int
) : Runnable {
    override fun run() {
        when (mode) {
            0 -> {
                // A null error removes the message and icon shown on the field.
                form.findViewById<TextInputEditText>(R.id.account_number).error = null
            }
            else -> {
                form.findViewById<TextInputEditText>(R.id.account_number).error = form.context.getString(R.string.account_number_invalid)
            }
        }
    }
}
