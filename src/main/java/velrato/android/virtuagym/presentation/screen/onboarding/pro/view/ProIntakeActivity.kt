/*
 * Runs the Pro offer step. ProIntakePresenter loads the billing client and the membership
 * inventory, and this view shows the price and launches the purchase. Either a successful purchase
 * or a skip opens the home screen.
 */
package velrato.android.virtuagym.presentation.screen.onboarding.pro.view

import android.os.Bundle
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingFlowParams
import kotlinx.android.synthetic.main.activity_pro_intake.*
import velrato.android.common.domain.model.goal.GoalRetrieveInteractor
import velrato.android.common.presentation.base.BaseActivity
import velrato.android.virtuagym.data.injection.Injector
import velrato.android.virtuagym.presentation.navigation.Navigator
import velrato.android.virtuagym.presentation.screen.onboarding.pro.presenter.ProIntakePresenter
import velrato.android.virtuagym.pro.lasalle45.R
import java.text.NumberFormat
import javax.inject.Inject

/**
 * The last intake step for a user without Pro: the price of the quarterly membership, a trial
 * purchase and a way on to the home screen.
 */
class ProIntakeActivity : BaseActivity(), ProIntakePresenter.View {

    @Inject lateinit var presenter: ProIntakePresenter
    @Inject lateinit var navigator: Navigator
    @Inject lateinit var goalRetrieveInteractor: GoalRetrieveInteractor

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pro_intake)
        Injector.activityComponent(this).inject(this)
        presenter.view = this
        skip_button.setOnClickListener { navigator.openHome() }
        // Does nothing until both the billing client and the quarterly SKU have loaded.
        buy_button.setOnClickListener {
            val client = presenter.billingClient
            val sku = presenter.membershipInventory?.quarterlySku
            if (client != null && sku != null) {
                launchSubscriptionPurchaseFlow(client, BillingFlowParams.newBuilder().setSkuDetails(sku).build())
            }
        }
        // Called after view and both listeners are set, so the presenter's callbacks find a ready
        // screen.
        presenter.loadFreeTrialMembership()
    }

    override fun onPurchaseSuccess() {
        navigator.openHome()
    }

    override fun showPrice(price: Long) {
        // The price is in millionths of the unit; for example, 4990000 is shown as 4.99 in the
        // default locale's currency format.
        price_text.text = NumberFormat.getCurrencyInstance().format(price / 1_000_000.0)
    }

    override fun launchSubscriptionPurchaseFlow(billingClient: BillingClient, billingFlowParams: BillingFlowParams) {
        billingClient.launchBillingFlow(this, billingFlowParams)
    }
}
