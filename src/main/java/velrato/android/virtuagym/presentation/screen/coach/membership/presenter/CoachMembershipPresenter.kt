/*
 * Runs the coach membership screen: on binding it decides whether the page can load, loads
 * subscription prices from Play Billing, tracks which tier is selected, and starts a new purchase
 * or a replacement of an existing subscription. bindView must come first because it stores the
 * view and, when loading goes ahead, currentMembership. selectTier and updateActionButton depend
 * on inventory and selectedMembershipSkutDetails, which are filled during price loading. Purchase
 * results come back through the PurchaseSuccessListener callbacks, which queue a payment sync, log
 * analytics and then confirm or close the screen.
 */
package velrato.android.virtuagym.presentation.screen.coach.membership.presenter

import billing.BillingClientListener
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.SkuDetails
import velrato.android.common.data.AppPackage
import velrato.android.common.data.analytics.AnalyticsEvent
import velrato.android.common.data.analytics.AnalyticsParameterBuilder
import velrato.android.common.data.analytics.AnalyticsParameterEvent
import velrato.android.common.data.analytics.FirebaseAnalyticsInteractor
import velrato.android.common.data.network.NetworkDetector
import velrato.android.common.domain.UserDetails
import velrato.android.common.domain.encryption.Crypto
import velrato.android.common.domain.model.club.CoachMembership
import velrato.android.common.domain.model.payment.IABSubscription
import velrato.android.common.domain.sync.worker.CommonSyncWorkerType
import velrato.android.common.domain.sync.worker.SyncWorkerManager
import velrato.android.common.presentation.base.ScreenPresenter
import velrato.android.virtuagym.presentation.screen.coach.membership.model.CoachIabInteractor
import velrato.android.virtuagym.presentation.screen.coach.membership.model.CoachMembershipInteractor
import kotlinx.coroutines.launch
import rx.subscriptions.CompositeSubscription
import javax.inject.Inject

class CoachMembershipPresenter @Inject constructor() : ScreenPresenter(), CoachIabInteractor.PurchaseSuccessListener {

    @Inject lateinit var coachIabInteractor: CoachIabInteractor
    @Inject lateinit var coachMembershipInteractor: CoachMembershipInteractor
    @Inject lateinit var syncWorkerManager: SyncWorkerManager
    @Inject lateinit var userDetails: UserDetails
    @Inject lateinit var analyticsInteractor: FirebaseAnalyticsInteractor
    @Inject lateinit var networkDetector: NetworkDetector
    @Inject lateinit var appPackage: AppPackage

    /**
     * Set by bindView; every other method calls it, so any call before bindView throws
     * UninitializedPropertyAccessException.
     */
    lateinit var view: View
    /**
     * Assigned only when the build is not debug, the network is up and the membership was not
     * bought on iOS; otherwise reading it throws.
     */
    lateinit var currentMembership: CoachMembership
    /**
     * Becomes true only when the inventory holds at least one SKU, and launchPurchaseFlow checks
     * it.
     */
    var pricesLoaded: Boolean = false
    var billingClient: BillingClient? = null
    var inventory: CoachIabInteractor.CoachIabInventory? = null
    lateinit var selectedMembershipSkutDetails: SkuDetails
    /**
     * An existing subscription here is replaced instead of bought alongside; while null, no
     * replacement parameters are added.
     */
    var purchases: List<Purchase>? = null
    /**
     * Chooses the proration mode and whether success shows a confirmation or closes the screen.
     */
    var isUpgrade = false
    var subscriptions = CompositeSubscription()

    fun bindView(view: View) {
        this.view = view

        // Checked before connectivity, so debug builds show the unavailable dialog and load
        // nothing.
        if (appPackage.packageName.endsWith(".debug")) {
            this.view.showPageUnavailableInDebugDialog()
        } else if (!networkDetector.isConnected()) {
            this.view.showNetworkRequiredDialog()
        } else {
            // An iOS purchase shows the message and skips loading, so currentMembership stays
            // unset.
            if (coachMembershipInteractor.membership.isBoughtOnIos) {
                this.view.showMessageMembershipBoughtOniOS()
            }
            if (!coachMembershipInteractor.membership.isBoughtOnIos) {
                currentMembership = coachMembershipInteractor.membership
                scope.launch(block = CoachMembershipPresenterLoadMembershipClosure(this))
            }
        }
    }

    internal suspend fun loadPrices() {
        billingClient = coachIabInteractor.iabInteractor.getBillingClient(BillingClientListener(this))
        billingClient?.let {
            inventory = coachIabInteractor.getInventory(it)
            inventory?.let {
                    inventory ->
                if (inventory.skuDetails.isNotEmpty()) {
                    view.setPriceSilverMembership(inventory.getPrice(IABSubscription.MONTHLY_COACHING_SILVER_MEMBERSHIP_SKU))

                    view.setPriceGoldMembership(inventory.getPrice(IABSubscription.MONTHLY_COACHING_GOLD_MEMBERSHIP_SKU))

                    view.setPriceDiamondMembership(inventory.getPrice(IABSubscription.MONTHLY_COACHING_DIAMOND_MEMBERSHIP_SKU))

                    pricesLoaded = true
                }

                view.hideLoader()
                view.showTiers()
            }

            // Reached only when a billing client exists; a null client shows no error message.
            if (inventory == null) {
                view.showErrorLoadingPricesMessage()
            }
        }

        // The preselected tier is the next one up: free or silver picks GOLD, GOLD picks DIAMOND,
        // and DIAMOND stays on DIAMOND.
        val membershipType = coachMembershipInteractor.membership.type

        if (membershipType != CoachMembership.Type.GOLD && membershipType != CoachMembership.Type.DIAMOND) {
            selectTier(CoachMembership.Type.GOLD, false)
        } else if (membershipType == CoachMembership.Type.GOLD) {
            selectTier(CoachMembership.Type.DIAMOND, false)
        } else {
            // User already has Diamond tier. Show Diamond tier as selected.
            selectTier(CoachMembership.Type.DIAMOND, false)
        }

        // Must follow selectTier, since it compares the SKU that selectTier just stored.
        updateActionButton()
    }

    fun selectTier(type: CoachMembership.Type, animate: Boolean) {
        // Matches by substring, so the first SKU whose id contains the type's technical name wins,
        // and the order of skuDetails decides between several matches.
        val skuDetails = inventory!!.skuDetails.firstOrNull {
            it.sku.contains(type.androidTechnicalName)
        }
        // Throws if no SKU matched; the selection is then left unchanged.
        selectedMembershipSkutDetails = skuDetails!!

        // Uses exact equality, unlike the substring match above, to flag the user's own tier.
        val isCurrentMembership = selectedMembershipSkutDetails.sku == coachMembershipInteractor.getMembershipType().androidTechnicalName

        when (type) {
            CoachMembership.Type.SILVER -> view.selectSilverTier(animate, isCurrentMembership)
            CoachMembership.Type.GOLD -> view.selectGoldTier(animate, isCurrentMembership)
            CoachMembership.Type.DIAMOND -> view.selectDiamondTier(animate, isCurrentMembership)
            else -> {
                // Other membership types have no tier to select
            }
        }
    }

    fun updateActionButton() {
        // Disables the button when the selected SKU is the current tier, so the same tier cannot
        // be bought again.
        if (selectedMembershipSkutDetails.sku == currentMembership.type.androidTechnicalName) {
            view.disableActionButton()
        } else {
            view.enableActionButton()
        }
    }

    override fun onPurchaseSuccess(purchase: Purchase) {
        // The sync is queued first so the payment is processed even if the analytics step below
        // fails.
        syncWorkerManager.enqueueSync(CommonSyncWorkerType.IAB_PAYMENT_SYNC.type)

        val parameters = AnalyticsParameterBuilder()
        parameters.addParameter(
            AnalyticsParameterEvent.CONTENT_NAME,
            purchase.skus.first()
        )
        analyticsInteractor.logActionWithParameters(AnalyticsEvent.ACTION_FREEMIUM_MEMBERSHIP_PURCHASED, parameters)
        scope.launch {
            // An upgrade keeps the screen open with a confirmation; any other purchase closes it.
            if (isUpgrade) {
                view.showConfirmationMessage()
            } else {
                view.finish()
            }
        }
    }

    /**
     * Both the response code and the purchase are ignored; every error shows the same message.
     */
    override fun onPurchaseError(responseCode: Int, purchase: Purchase) {
        view.showErrorHandlingPaymentMessage()
    }

    fun launchPurchaseFlow() {
        // Needs a billing client, loaded prices and a membership not bought on iOS; otherwise the
        // tap does nothing.
        if (billingClient != null && pricesLoaded && !currentMembership.isBoughtOnIos) {
            // The local user id is hashed and passed as the account id that Play Billing attaches
            // to the purchase.
            var accountId = Crypto.hash(userDetails.localUserId.toString())

            val builder = BillingFlowParams.newBuilder()
            builder.setSkuDetails(selectedMembershipSkutDetails)
            builder.setObfuscatedAccountId(accountId)
            // Only an auto-renewing, acknowledged purchase with a token counts as the subscription
            // to replace.
            val purchase = purchases?.firstOrNull {
                (it.isAutoRenewing) && it.isAcknowledged && (it.purchaseToken != null)
            }
            if (purchase != null) {
                builder.setSubscriptionUpdateParams(
                    BillingFlowParams.SubscriptionUpdateParams.newBuilder()
                        .setOldSkuPurchaseToken(purchase.purchaseToken).setReplaceSkusProrationMode(
                            if (isUpgrade) {
                                // Upgrades switch at once and charge the prorated price
                                // difference.
                                BillingFlowParams.ProrationMode.IMMEDIATE_AND_CHARGE_PRORATED_PRICE
                            } else {
                                // Other changes switch at once without any proration charge.
                                BillingFlowParams.ProrationMode.IMMEDIATE_WITHOUT_PRORATION
                            }
                        ).build()
                )
            }
            // The view starts the flow because launching Play Billing needs an Activity.
            view.launchSubscriptionPurchaseFlow(billingClient!!, builder.build())
        }
    }

    fun onMembershipTypeSelected(membershipType: CoachMembership.Type) {
        // Selecting the tier that is already selected does nothing; any other tier is selected
        // with animation and the button state is refreshed.
        if (membershipType.androidTechnicalName != selectedMembershipSkutDetails.sku) {
            selectTier(membershipType, true)
            updateActionButton()
        }
    }

    /**
     * Implemented by the screen; it is stored in bindView and then used by every presenter method.
     */
    interface View {
        fun hideLoader()
        fun showTiers()
        fun enableActionButton()
        fun disableActionButton()
        fun selectSilverTier(animate: Boolean, isCurrentMembership: Boolean)
        fun selectGoldTier(animate: Boolean, isCurrentMembership: Boolean)
        fun selectDiamondTier(animate: Boolean, isCurrentMembership: Boolean)
        fun setPriceSilverMembership(price: String)
        fun setPriceGoldMembership(price: String)
        fun setPriceDiamondMembership(price: String)
        fun showErrorHandlingPaymentMessage()
        fun showErrorLoadingPricesMessage()
        fun showConfirmationMessage()
        fun finish()
        fun showNetworkRequiredDialog()
        fun showPageUnavailableInDebugDialog()
        fun setSilverMembershipScreenTitle()
        fun setGoldMembershipScreenTitle()
        fun setDiamondMembershipScreenTitle()
        fun setFreeMembershipScreenTitle()
        fun setActionButtonTextPaidMembership()
        fun setActionButtonTextFreeMembership()
        fun setAmountOfClientsSilverMembership(amountOfClients: Int)
        fun setAmountOfClientsGoldMembership(amountOfClients: Int)
        fun setAmountOfClientsDiamondMembership(amountOfClients: Int)
        fun showCancelMembershipButton()
        fun hideCancelMembershipButton()
        fun showCancelMembershipDialog()
        fun launchSubscriptionPurchaseFlow(client: BillingClient, params: BillingFlowParams)
        fun showMessageMembershipBoughtOniOS()
    }
}
