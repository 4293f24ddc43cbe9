/*
 * Checks the account number typed into the bank form with the injected IBAN validator and writes
 * the outcome back onto that form. The view must be assigned before validateIban runs. Each
 * request is held in the one CompositeSubscription, so a new check or an outside clear drops any
 * earlier pending result.
 */
package velrato.android.virtuagym.presentation.screen.coach.client.add.presenter.advancedinfo

import velrato.android.common.domain.ibanvalidation.IbanValidationRequester
import velrato.android.common.extensions.singleIoMain
import velrato.android.common.extensions.subscribeOnSuccess
import velrato.android.common.presentation.base.Presenter
import rx.subscriptions.CompositeSubscription
import javax.inject.Inject

class ClientBankInfoPresenter @Inject constructor() : Presenter() {

    @Inject
    lateinit var ibanValidationRequester: IbanValidationRequester

    lateinit var view: View

    val subscriptions = CompositeSubscription()

    fun validateIban() {
        // Drops any earlier validation still running, so only the latest account number can update
        // the view.
        subscriptions.clear()

        val accountNumber = view.accountNumber
        val subscription = ibanValidationRequester.validator
                .validate(IbanValidationRequester.IbanValidationRequest(accountNumber))
                .singleIoMain()
                .subscribeOnSuccess {
                    // An unresolved result leaves the view untouched, including the BIC field.
                    if (it.isResolved) {
                        if (it.isValid) {
                            view.showIbanValid()
                        } else {
                            view.showIbanInvalid()
                        }

                        // The BIC is copied for any resolved result, whether the IBAN was judged
                        // valid or not.
                        view.bicCode = it.bic
                    }
                }
        subscriptions.add(subscription)
    }

    /**
     * Leaving a bank detail field triggers the same check as a direct call.
     */
    fun onBankDetailFocusLost() = validateIban()

    interface View {
        val accountNumber: String
        val accountHolder: String
        val holderPlace: String
        var bicCode: String
        fun showIbanValid()
        fun showIbanInvalid()
    }
}
