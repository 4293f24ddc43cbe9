package billing

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import velrato.android.virtuagym.presentation.screen.coach.membership.presenter.CoachMembershipPresenter

/**
 * Purchase updates of the coach membership billing client: on OK each purchase is acknowledged,
 * and the presenter hears the outcome through its PurchaseSuccessListener callbacks.
 */
class BillingClientListener(private val presenter: CoachMembershipPresenter) : PurchasesUpdatedListener {

    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: MutableList<Purchase>?) {
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
            purchases?.forEach { purchase ->
                presenter.coachIabInteractor.acknowledgePurchase(purchase, presenter.billingClient!!, presenter)
            }
        }
    }
}
