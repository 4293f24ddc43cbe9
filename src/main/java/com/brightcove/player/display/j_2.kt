package com.brightcove.player.display

import com.android.billingclient.api.AcknowledgePurchaseResponseListener
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.brightcove.player.event.Event
import com.brightcove.player.event.EventListener
import com.brightcove.player.model.Source
import com.brightcove.player.model.Video
import com.google.android.datatransport.runtime.EventInternal
import com.google.android.datatransport.runtime.TransportContext
import com.google.android.datatransport.runtime.scheduling.DefaultScheduler
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.internal.ConfigContainer
import velrato.android.common.VelratoAppBase
import velrato.android.common.domain.model.club.CoachMembership
import velrato.android.common.domain.model.payment.IABPayment
import velrato.android.common.domain.model.payment.IABSubscription
import velrato.android.logging.Logger
import velrato.android.virtuagym.presentation.screen.coach.membership.model.CoachIabInteractor
import org.json.JSONObject

// Shared callback; which interface method is meaningful depends on the constructor used.
class j_2 : EventListener, SynchronizationGuard.CriticalSection<Any?>, Continuation<Any?, Any?>, AcknowledgePurchaseResponseListener {
    @JvmField
    val O1: Any?

    @JvmField
    val P1: Any?

    @JvmField
    val Q1: Any?

    constructor(videoDisplayComponent: VideoDisplayComponent, video: Video, source: Source) {
        this.O1 = videoDisplayComponent
        this.P1 = video
        this.Q1 = source
    }

    constructor(defaultScheduler: DefaultScheduler, transportContext: TransportContext, eventInternal: EventInternal) {
        this.O1 = defaultScheduler
        this.P1 = transportContext
        this.Q1 = eventInternal
    }

    constructor(firebaseRemoteConfig: FirebaseRemoteConfig, task: Task<*>, task2: Task<*>) {
        this.O1 = firebaseRemoteConfig
        this.P1 = task
        this.Q1 = task2
    }

    constructor(coachIabInteractor: CoachIabInteractor, purchase: Purchase, purchaseSuccessListener: CoachIabInteractor.PurchaseSuccessListener?) {
        this.O1 = coachIabInteractor
        this.P1 = purchase
        this.Q1 = purchaseSuccessListener
    }

    @Throws(Exception::class)
    override fun then(task: Task<Any?>): Any? {
        val firebaseRemoteConfig = this.O1 as FirebaseRemoteConfig
        val newConfigTask = this.P1 as Task<*>
        val currentConfigTask = this.Q1 as Task<*>
        // A fetch that failed or produced no container resolves to false without touching the
        // stored config.
        return if (!newConfigTask.p() || newConfigTask.l() == null) {
            Tasks.forResult(false)
        } else {
            val configContainer = newConfigTask.l() as ConfigContainer
            // Comparing only happens when the current-config task succeeded; otherwise the new
            // container is always stored.
            if (currentConfigTask.p()) {
                val currentContainer = currentConfigTask.l() as ConfigContainer?
                // Nothing to activate when both containers hold the same value
                if (currentContainer != null && configContainer.c.equals(currentContainer.c)) {
                    return Tasks.forResult(false)
                }
            }
            // The new container is written first, and the continuation runs on the executor held
            // in b once the write completes.
            firebaseRemoteConfig.d.c(configContainer).i(firebaseRemoteConfig.b, com.google.firebase.remoteconfig.a_2(firebaseRemoteConfig, 1))
        }
    }

    @Throws(Exception::class)
    override fun execute(): Any? {
        val defaultScheduler = this.O1 as DefaultScheduler
        val transportContext = this.P1 as TransportContext
        val eventInternal = this.Q1 as EventInternal
        // The event is persisted before the upload is scheduled, so the scheduled attempt always
        // finds it; 1 is the attempt number passed along.
        defaultScheduler.d.Z0(transportContext, eventInternal)
        defaultScheduler.a.a(transportContext, 1)
        return null
    }

    override fun onAcknowledgePurchaseResponse(billingResult: BillingResult) {
        val coachIabInteractor = this.O1 as CoachIabInteractor
        val purchase = this.P1 as Purchase
        val purchaseSuccessListener = this.Q1 as CoachIabInteractor.PurchaseSuccessListener?
        val responseCode = billingResult.responseCode
        // These codes return silently: no log entry, and the listener is not called.
        val shouldSkip = responseCode == 1 || responseCode == 2 || responseCode == 7
        if (shouldSkip) {
            return
        }
        // These codes are logged and reported to the listener as errors; any code not listed here
        // or above is treated as success.
        if (responseCode == 6 || responseCode == 3 || responseCode == 4 || responseCode == 5) {
            Logger.logError(responseCode.toString(), "Response Code")
            Logger.logError(purchase.originalJson, "OriginalJson")
            Logger.logError(purchase.skus.toString(), "Skus")
            Logger.logThrowable(Throwable("Billing Error!"))
            purchaseSuccessListener?.onPurchaseError(responseCode, purchase)
            return
        }
        val purchaseJson = JSONObject(purchase.originalJson)
        val signaturePrefix = IABSubscription.SIGNATURE_PREFIX_COACHING_MEMBERSHIP_SUBSCRIPTION
        val userDetails = coachIabInteractor.userDetails
        // The payload is prefixed with the coaching-membership signature and the user id before
        // tracking, so the tracked data ties the purchase to this user.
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
        // Type, tier and client limit are all saved from one resolved type, so the three stay in
        // step, including after the FREE fallback.
        val companion = VelratoAppBase.Companion
        companion.prefs().putString("primary_club.coach_app_membership_type", type.androidTechnicalName)
        companion.prefs().putString("primary_club.coach_app_membership_tier", type.simpleName)
        companion.prefs().putInt("primary_club.coach_app_membership_max_clients", type.maxClients)
        // The listener hears of success only after tracking and the preference writes; it is
        // optional and may be null.
        purchaseSuccessListener?.onPurchaseSuccess(purchase)
    }

    override fun processEvent(event: Event?) {
        VideoDisplayComponent.f(this.O1 as VideoDisplayComponent, this.P1 as Video, this.Q1 as Source, event)
    }
}
