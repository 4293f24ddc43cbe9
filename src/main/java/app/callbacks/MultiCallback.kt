/*
 * Bundles five unrelated listener callbacks into one class whose secondary constructors each pair
 * a target with an argument and fix a kind number. Each overridden callback casts target and
 * argument back to the types its matching constructor took, so an instance only works for the
 * callback that matches how it was built; any other callback throws ClassCastException. The flows
 * covered are barcode analysis of camera frames, billing acknowledgement handling, scroll-driven
 * elevation, saving a push registration token, and launching an in-app review. The kind value is
 * stored but never read by these callbacks.
 */
package app.callbacks

import velrato.android.common.extensions.setScrollElevation
import android.view.View
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageProxy
import androidx.camera.core.impl.ReviewFlowCompleteListener
import androidx.core.widget.NestedScrollView
import com.android.billingclient.api.AcknowledgePurchaseResponseListener
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.Task
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManager
import com.google.android.play.core.tasks.OnCompleteListener
import com.google.mlkit.vision.barcode.BarcodeScanner
import com.google.mlkit.vision.common.InputImage
import velrato.android.common.VelratoAppBase
import velrato.android.common.data.analytics.AnalyticsEvent
import velrato.android.common.data.analytics.AnalyticsParameterBuilder
import velrato.android.common.data.analytics.AnalyticsParameterEvent
import velrato.android.common.domain.model.payment.IABPayment
import velrato.android.common.domain.model.payment.IABSubscription
import velrato.android.common.domain.sync.worker.CommonSyncWorkerType
import velrato.android.common.presentation.screen.pro.pricing.model.BecomeProInteractor
import velrato.android.logging.Logger
import velrato.android.virtuagym.domain.db.fcm.deviceregistration.DeviceRegistrationDataMapper
import velrato.android.virtuagym.presentation.base.FitnessBaseActivity
import velrato.android.virtuagym.presentation.screen.scanner.QrCaptureActivity
import screen.callbacks.MainScreenCallbacks
import org.json.JSONObject
import rx.SingleSubscriber

@Suppress("UNCHECKED_CAST")
class MultiCallback private constructor(val kind: Int, val target: Any, val argument: Any) : NestedScrollView.OnScrollChangeListener,
        AcknowledgePurchaseResponseListener, OnSuccessListener<Any?>, OnCompleteListener<Any?>, ImageAnalysis.Analyzer {

    /**
     * Each constructor serves one callback: 7 is onScrollChange, 8 is
     * onAcknowledgePurchaseResponse, 10 is onSuccess, 11 is onComplete and 12 is analyze.
     */
    constructor(view: View, scrollView: NestedScrollView) : this(7, view, scrollView)
    constructor(interactor: BecomeProInteractor, purchase: Purchase) : this(8, interactor, purchase)
    constructor(dataMapper: DeviceRegistrationDataMapper, subscriber: SingleSubscriber<in Void>) : this(10, dataMapper, subscriber)
    constructor(manager: ReviewManager, activity: FitnessBaseActivity) : this(11, manager, activity)
    constructor(activity: QrCaptureActivity, scanner: BarcodeScanner) : this(12, activity, scanner)

    override fun analyze(image: ImageProxy) {
        val activity = target as QrCaptureActivity
        val scanner = argument as BarcodeScanner
        // The non-null assertion throws if the proxy carries no media image.
        val mediaImage = image.image!!
        val inputImage = InputImage.fromMediaImage(mediaImage, image.imageInfo.rotationDegrees)
        // Scanning is asynchronous: results go to a listener built from the activity, failures go
        // to a shared logging listener, and the proxy itself goes to the completion listener,
        // which runs after either outcome.
        scanner.process(inputImage)
                .addOnSuccessListener(MainScreenCallbacks(activity))
                .addOnFailureListener(com.google.android.exoplayer2.extractor.ogg.ExoCallbackAdapter.LOG_FAILURE)
                .addOnCompleteListener(MainScreenCallbacks(image))
    }

    override fun onAcknowledgePurchaseResponse(result: BillingResult) {
        val interactor = target as BecomeProInteractor
        val purchase = argument as Purchase
        when (result.responseCode) {
            BillingClient.BillingResponseCode.USER_CANCELED, BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE, BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED -> {
                // Nothing is reported for these codes
            }
            // These codes are logged with the purchase JSON and SKUs, reported as an exception,
            // and passed to the optional listener as a failed acknowledgement.
            BillingClient.BillingResponseCode.ERROR, BillingClient.BillingResponseCode.BILLING_UNAVAILABLE, BillingClient.BillingResponseCode.ITEM_UNAVAILABLE, BillingClient.BillingResponseCode.DEVELOPER_ERROR -> {
                Logger.logValue(result.responseCode.toString(), "Response Code")
                Logger.logValue(purchase.originalJson, "OriginalJson")
                Logger.logValue(purchase.skus.toString(), "Skus")
                Logger.logException(Throwable("Billing Error!"))
                interactor.listener?.onPurchaseAcknowledgeFailed()
            }
            else -> {
                // Any code not named in the two branches above, OK included, takes this success
                // path.
                val skuDetailsString = purchase.originalJson
                val jsonObject = JSONObject(skuDetailsString)
                // The developerPayload in the stored JSON becomes the pro subscription prefix
                // followed by the local user id.
                jsonObject.put("developerPayload", IABSubscription.SIGNATURE_PREFIX_PRO_SUBSCRIPTION + interactor.userDetails.localUserId)
                val iabPayment = IABPayment("profile.prefs_profile_payment_data", jsonObject.toString())
                Logger.debug("Purchase successful : $iabPayment")

                // Saving the Purchase
                interactor.iabPaymentDataMapper.trackPayment(iabPayment)

                // Unlock Pro content
                VelratoAppBase.prefs.putBoolean("profile.prouser", true)

                // Logging the Firebase event
                val parameterBuilder = AnalyticsParameterBuilder()
                // first() throws NoSuchElementException if the purchase lists no SKU, and then the
                // sync and listener call below do not run.
                parameterBuilder.addParameter(AnalyticsParameterEvent.CONTENT_NAME, purchase.skus.first() as String)
                interactor.firebaseAnalyticsInteractor.logActionWithParameters(AnalyticsEvent.ACTION_PRO_MEMBERSHIP_PURCHASED, parameterBuilder)

                // Running the payment sync
                interactor.syncWorkerManager.enqueueSync(CommonSyncWorkerType.IAB_PAYMENT_SYNC.type)
                // The listener is told only after the payment is stored, pro is unlocked and the
                // sync is queued.
                interactor.listener?.onPurchaseAcknowledged()
            }
        }
    }

    /**
     * Only the new vertical offset y is used; the passed scroll view and the other offsets are
     * ignored, and the context comes from the stored scroll view.
     */
    override fun onScrollChange(nestedscrollview: NestedScrollView?, x: Int, y: Int, oldx: Int, oldy: Int) {
        (target as View).setScrollElevation(y, (argument as NestedScrollView).context)
    }

    override fun onSuccess(result: Any?) {
        val dataMapper = target as DeviceRegistrationDataMapper
        val subscriber = argument as SingleSubscriber<in Void>

        // The stored registration is read, only its token is replaced, and it is saved back, so
        // its other fields keep their stored values.
        val dataSet = dataMapper.getRegistration()
        // The result must be a String; a null or any other type makes this cast throw.
        dataSet.token = result as String
        dataMapper.saveRegistration(dataSet)

        subscriber.onSuccess(null)
    }

    override fun onComplete(task: com.google.android.play.core.tasks.Task<Any?>) {
        val manager = target as ReviewManager
        val activity = argument as FitnessBaseActivity
        // A failed request for review info is dropped without any report, so no review flow
        // starts.
        if (task.isSuccessful) {
            val reviewInfo = task.result as ReviewInfo
            val flow = manager.launchReviewFlow(activity, reviewInfo)
            flow.addOnCompleteListener(ReviewFlowCompleteListener(activity))
        }
    }
}
