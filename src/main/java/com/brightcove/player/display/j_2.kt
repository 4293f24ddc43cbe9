/*
 * Finishes a coach membership purchase when Google Play Billing answers the acknowledgement,
 * sorting the response code into three outcomes. Cancelled, unavailable-service and already-owned
 * codes end silently; error codes are logged and passed to the listener; any other code tracks the
 * payment, saves the membership type to preferences and reports success.
 */
package com.brightcove.player.display

import com.android.billingclient.api.AcknowledgePurchaseResponseListener
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import velrato.android.common.VelratoAppBase
import velrato.android.common.domain.model.club.CoachMembership
import velrato.android.common.domain.model.payment.IABPayment
import velrato.android.common.domain.model.payment.IABSubscription
import velrato.android.logging.Logger
import velrato.android.virtuagym.presentation.screen.coach.membership.model.CoachIabInteractor
import org.json.JSONObject

// Acknowledgement callback of a coach's in-app purchase.
class j_2 : AcknowledgePurchaseResponseListener {
    /**
     * O1, P1 and Q1 hold the interactor, purchase and listener untyped; the callback casts them
     * back, and only Q1 may be null.
     */
    @JvmField
    val O1: Any?

    @JvmField
    val P1: Any?

    @JvmField
    val Q1: Any?

    constructor(coachIabInteractor: CoachIabInteractor, purchase: Purchase, purchaseSuccessListener: CoachIabInteractor.PurchaseSuccessListener?) {
        this.O1 = coachIabInteractor
        this.P1 = purchase
        this.Q1 = purchaseSuccessListener
    }

    override fun onAcknowledgePurchaseResponse(billingResult: BillingResult) {
        val coachIabInteractor = this.O1 as CoachIabInteractor
        val purchase = this.P1 as Purchase
        val purchaseSuccessListener = this.Q1 as CoachIabInteractor.PurchaseSuccessListener?
        val responseCode = billingResult.responseCode
        // Codes 1, 2 and 7 are user cancelled, service unavailable and item already owned; they
        // return without logging or calling the listener.
        val shouldSkip = responseCode == 1 || responseCode == 2 || responseCode == 7
        if (shouldSkip) {
            return
        }
        // Codes 6, 3, 4 and 5 are error, billing unavailable, item unavailable and developer
        // error.
        if (responseCode == 6 || responseCode == 3 || responseCode == 4 || responseCode == 5) {
            Logger.error(responseCode.toString(), "Response Code")
            Logger.error(purchase.originalJson, "OriginalJson")
            Logger.error(purchase.skus.toString(), "Skus")
            Logger.logException(Throwable("Billing Error!"))
            purchaseSuccessListener?.onPurchaseError(responseCode, purchase)
            return
        }
        // Every other code, including 0 for OK, takes this success path.
        val purchaseJson = JSONObject(purchase.originalJson)
        val signaturePrefix = IABSubscription.SIGNATURE_PREFIX_COACHING_MEMBERSHIP_SUBSCRIPTION
        val userDetails = coachIabInteractor.userDetails
        // The coaching signature prefix plus the user's prefs id is stored as developerPayload,
        // replacing any existing value of that key.
        purchaseJson.put("developerPayload", signaturePrefix + userDetails.prefsUserId)
        val trackPayment = IABPayment("coach.coach_membership_payment_data", purchaseJson.toString())
        Logger.log("Purchase successful : $trackPayment")
        val iabPaymentDataMapper = coachIabInteractor.iabPaymentDataMapper
        iabPaymentDataMapper.trackPayment(trackPayment)
        Logger.log("Purchase successful : $purchase")
        // Look up the membership type by its sku, falling back to FREE
        val sku = purchase.skus.first()
        var type = CoachMembership.Type.FREE
        for (candidate in CoachMembership.Type.values()) {
            if (candidate.androidTechnicalName == sku) {
                type = candidate
                break
            }
        }
        val companion = VelratoAppBase.Companion
        // An unmatched sku saves FREE's technical name, tier and client limit.
        companion.prefs().putString("primary_club.coach_app_membership_type", type.androidTechnicalName)
        companion.prefs().putString("primary_club.coach_app_membership_tier", type.simpleName)
        companion.prefs().putInt("primary_club.coach_app_membership_max_clients", type.maxClients)
        purchaseSuccessListener?.onPurchaseSuccess(purchase)
    }

}
