/*
 * Drives the pro subscription pricing screen. `attachView` wires the view and this presenter as
 * the purchase-acknowledgement listener, then opens a billing connection in `scope` and loads the
 * membership inventory. It pushes localized prices, per-period prices and savings percentages to
 * the `View`. Completed purchases go from the billing listener to `becomeProInteractor`, which
 * reports back through `onPurchaseAcknowledged`. The injected fields must be set before
 * `attachView`, and `view` must be attached before any callback reaches it.
 */
package velrato.android.common.presentation.screen.pro.pricing.presenter

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetails
import velrato.android.common.data.analytics.FirebaseAnalyticsInteractor
import velrato.android.common.domain.UserDetails
import velrato.android.common.presentation.base.ScreenPresenter
import velrato.android.common.presentation.screen.pro.pricing.model.BecomeProInteractor
import velrato.android.common.presentation.screen.pro.pricing.model.ProIabInteractor
import velrato.android.logging.Logger
import javax.inject.Inject
import kotlin.math.roundToInt
import kotlinx.coroutines.launch

@Suppress("TooManyFunctions")
class ProPricingPresenter @Inject constructor() : ScreenPresenter(), BecomeProInteractor.Listener {

    @Inject
    lateinit var userDetails: UserDetails

    @Inject
    lateinit var proIabInteractor: ProIabInteractor

    @Inject
    lateinit var becomeProInteractor: BecomeProInteractor

    @Inject
    lateinit var firebaseAnalyticsInteractor: FirebaseAnalyticsInteractor

    /**
     * Set only by `attachView`; an acknowledgement callback arriving before then throws
     * `UninitializedPropertyAccessException`.
     */
    lateinit var view: View
    var proIabMembershipInventory: ProIabInteractor.ProIabMembershipInventory? = null
    /**
     * Becomes true only when an inventory was returned, even if it holds no SKUs; nothing shown
     * here resets it.
     */
    var hasLoadedPrices: Boolean = false
    /**
     * Stays null until the billing connection has started, and stays null if that start fails; the
     * purchases listener reads it at callback time rather than capturing it.
     */
    var billingClient: BillingClient? = null

    interface View {
        fun showLoader()
        fun hideLoader()
        fun showRestoreOption()
        fun showPurchaseButton()
        fun showPurchaseSuccess()
        fun showPurchaseError()
        fun showSubscriptionInfo()
        fun showErrorLoadingPricesMessage()
        fun setMonthlyPrice(price: String)
        fun setMonthlyPricePerMonth(pricePerMonth: Double)
        fun setQuarterlyPrice(price: String)
        fun setQuarterlyPricePerWeek(pricePerWeek: Double)
        fun setQuarterlySavingPercent(savingPercent: Int)
        fun setYearlyPrice(price: String)
        fun setYearlyPricePerWeek(pricePerWeek: Double)
        fun setYearlySavingPercent(savingPercent: Int)
        fun finish()
        fun launchSubscriptionPurchaseFlow(billingClient: BillingClient, billingFlowParams: BillingFlowParams)
        fun showPricingScreen()
    }

    /**
     * Assigned the yearly SKU as soon as an inventory loads.
     */
    var bestValueMembership: SkuDetails? = null

    /**
     * Posts the view update through `scope` instead of calling the view directly from the
     * interactor's callback.
     */
    override fun onPurchaseAcknowledged() {
        scope.launch {
            view.showPurchaseSuccess()
        }
    }

    override fun onPurchaseAcknowledgeFailed() {
    }

    fun attachView(view: View) {
        this.view = view
        becomeProInteractor.listener = this

        // `finish()` does not return from this method, so the loader and billing setup below still
        // run for pro members.
        if (userDetails.isProMember()) {
            /* close this screen */
            this.view.finish()
        }

        this.view.showLoader()

        // Successful purchases go to becomeProInteractor for acknowledgement, which reports back
        // through onPurchaseAcknowledged because this presenter was set as its listener above.
        val listener = PurchasesUpdatedListener { billingResult, purchases ->
            val client = billingClient
            // Any non-OK response code, or a callback that arrives before the client is stored, is
            // dropped without notice.
            if (billingResult.responseCode == BillingClient.BillingResponseCode.OK && client != null) {
                becomeProInteractor.acknowledgePurchases(purchases, client)
            }
        }

        scope.launch {
            // Stored in the field so the purchases listener above can reach the same client.
            billingClient = proIabInteractor.startBillingConnection(listener)

            billingClient?.let { startedBillingClient ->
                proIabMembershipInventory = if (userDetails.isFoodTrackerApp) {
                    proIabInteractor.getFoodAppInventory(startedBillingClient)
                } else {
                    proIabInteractor.getFitnessAppInventory(startedBillingClient)
                }

                /* check if any error occurred while loading SKUs */
                if (proIabMembershipInventory != null) {
                    view.hideLoader()
                    hasLoadedPrices = true

                    bestValueMembership = proIabMembershipInventory!!.yearlySku

                    val inventory = proIabMembershipInventory!!
                    // An empty SKU list skips all price output, though the loader is already
                    // hidden; if the list is non-empty, each of the three SKUs is dereferenced
                    // with `!!`.
                    if (inventory.skuDetails.isNotEmpty()) {
                        val monthtlySku = inventory.monthlySku
                        val quarterlySku = inventory.quarterlySku
                        val yearlySku = inventory.yearlySku

                        view.run {
                            setMonthlyPrice(monthtlySku!!.price)
                            setQuarterlyPrice(quarterlySku!!.price)
                            setYearlyPrice(yearlySku!!.price)
                        }

                        // prices are in 'micro units', so they are divided by 1000000
                        val monthlyPriceMicroUnits = inventory.monthlySku!!.priceAmountMicros
                        val quarterlyPriceMicroUnits = inventory.quarterlySku!!.priceAmountMicros
                        val yearlyPriceMicroUnits = inventory.yearlySku!!.priceAmountMicros

                        // Three monthly payments spread over 13 weeks; for example, 9,990,000
                        // micros gives 3 × 9,990,000 / 13 / 1,000,000 ≈ 2.31.
                        val monthlyPricePerMonth = (3 * monthlyPriceMicroUnits / 13.toDouble()) / 1000000.toDouble()
                        // One quarter is treated as 13 weeks; for example, 24,990,000 micros gives
                        // ≈ 1.92.
                        val quarterlyPricePerWeek = quarterlyPriceMicroUnits / 13.toDouble() / 1000000.toDouble()
                        // For example, 59,990,000 micros / 52 / 1,000,000 ≈ 1.15.
                        val yearlyPricePerWeek = yearlyPriceMicroUnits.toDouble() / 52 / 1000000.toDouble()

                        view.run {
                            setMonthlyPricePerMonth(monthlyPricePerMonth)
                            setQuarterlyPricePerWeek(quarterlyPricePerWeek)
                            setYearlyPricePerWeek(yearlyPricePerWeek)
                        }

                        // determine savings for quarterly and yearly plans
                        val priceForYear = inventory.monthlySku!!.priceAmountMicros * 12.0
                        // Twelve monthly payments form the baseline; a plan costing more than that
                        // baseline yields a negative saving.
                        val priceForYearWithQuarterlySubscription = inventory.quarterlySku!!.priceAmountMicros * 4.0
                        val priceForYearWithYearlySubscription = inventory.yearlySku!!.priceAmountMicros.toDouble()

                        // For example, a monthly price of 9.99 gives a baseline of 119.88. A
                        // quarterly price of 24.99 gives 99.96, so the saving is (1 − 0.8338) ×
                        // 100 ≈ 16.6, which rounds to 17. A yearly price of 59.99 gives 49.96,
                        // which rounds to 50.
                        val quarterlySavingPercentage = (1 - (priceForYearWithQuarterlySubscription / priceForYear)) * 100
                        val yearlySavingPercentage = (1 - (priceForYearWithYearlySubscription / priceForYear)) * 100

                        view.run {
                            setYearlySavingPercent(yearlySavingPercentage.roundToInt())
                            setQuarterlySavingPercent(quarterlySavingPercentage.roundToInt())
                        }
                    }
                } else {
                    // Here `hasLoadedPrices` stays false.
                    view.hideLoader()
                    view.showErrorLoadingPricesMessage()
                }
            }
            // Checked after the `let` block. When the client is null, only a log line is written;
            // the loader shown earlier stays visible and no error message is displayed.
            if (billingClient == null) {
                Logger.log("billingClient could not be retrieved")
            }
        }
    }
}
