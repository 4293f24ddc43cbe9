/*
 * Backs the screen that edits the selected client's bank details. onResume loads the client into
 * coachClient and fills the bank form, and saveBankDetails writes the form's four values back onto
 * that object, saves it through the interactor and closes the view on success.
 */
package velrato.android.virtuagym.presentation.screen.coach.client.edit.presenter

import velrato.android.coaching.domain.model.client.CoachClient
import velrato.android.common.data.analytics.AnalyticsScreen
import velrato.android.common.data.analytics.FirebaseAnalyticsInteractor
import velrato.android.common.extensions.subscribeOnSuccess
import velrato.android.common.presentation.base.ScreenPresenter
import velrato.android.virtuagym.presentation.screen.coach.client.add.view.advancedinfo.bank.CoachClientBankForm
import velrato.android.virtuagym.presentation.screen.coach.client.edit.model.EditCoachClientInteractor
import rx.subscriptions.CompositeSubscription
import javax.inject.Inject

class EditClientBankPresenter @Inject constructor() : ScreenPresenter() {

    @Inject
    lateinit var editCoachClientInteractor: EditCoachClientInteractor

    @Inject
    lateinit var analyticsInteractor: FirebaseAnalyticsInteractor

    lateinit var coachClient: CoachClient
    lateinit var view: View
    val subscriptions = CompositeSubscription()

    /**
     * Depends on onResume having loaded coachClient first; the lateinit field throws if read
     * before that.
     */
    fun saveBankDetails() {
        val bankForm = view.getBankForm()

        // Each form value overwrites the client's field as it stands, with no validation here.
        coachClient.bankAccountNumber = bankForm.accountNumber
        coachClient.swiftCode = bankForm.bicCode
        coachClient.bankAccountOwnerFullName = bankForm.accountHolder
        coachClient.bankAccountOwnerCity = bankForm.holderPlace

        subscriptions.add(
            editCoachClientInteractor.saveCoachClient(coachClient).subscribeOnSuccess {
                view.finish()
            }
        )
    }

    override fun onResume() {
        subscriptions.add(
            editCoachClientInteractor.loadCoachClient().subscribeOnSuccess { coachClient ->
                this@EditClientBankPresenter.coachClient = coachClient
                val clientBankForm = view.getBankForm()
                // Only non-null fields are pushed into the form; bicCode is assigned as a property
                // while the others go through setters.
                coachClient.bankAccountNumber?.let { clientBankForm.setAccountNumber(it) }
                coachClient.swiftCode?.let { clientBankForm.bicCode = it }
                coachClient.bankAccountOwnerFullName?.let { clientBankForm.setAccountHolder(it) }
                coachClient.bankAccountOwnerCity?.let { clientBankForm.setHolderPlace(it) }
            }
        )

        // Logged on every resume, independent of whether the load succeeds.
        analyticsInteractor.logScreen(AnalyticsScreen.EDIT_CLIENT_BANK)
    }

    interface View {
        fun getBankForm(): CoachClientBankForm
        fun showError()
        fun finish()
    }

}
