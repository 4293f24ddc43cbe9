package app.callbacks

import android.os.Bundle
import android.util.Pair
import android.view.View

import androidx.camera.camera2.interop.CaptureRequestOptions
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageProxy
import androidx.camera.core.impl.Config
import androidx.camera.core.impl.e_2
import androidx.core.widget.NestedScrollView

import com.android.billingclient.api.AcknowledgePurchaseResponseListener
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.brightcove.player.event.Event
import com.brightcove.player.event.EventListener
import com.brightcove.player.model.Video
import com.brightcove.player.network.DownloadManager
import com.brightcove.player.offline.MediaDownloadable
import com.brightcove.player.store.DownloadRequestSet
import com.brightcove.player.view.BaseVideoView
import com.google.android.datatransport.TransportScheduleCallback
import com.google.android.datatransport.runtime.TransportContext
import com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManager
import com.google.android.play.core.tasks.OnCompleteListener
import com.google.firebase.crashlytics.internal.common.CrashlyticsReportWithSessionId
import com.google.firebase.remoteconfig.FirebaseRemoteConfigFetchThrottledException
import com.google.firebase.remoteconfig.internal.ConfigFetchHandler
import com.google.firebase.remoteconfig.internal.ConfigMetadataClient
import com.google.mlkit.vision.barcode.BarcodeScanner
import com.google.mlkit.vision.common.InputImage

import velrato.android.common.VelratoAppBase
import velrato.android.common.data.analytics.AnalyticsEvent
import velrato.android.common.data.analytics.AnalyticsParameterBuilder
import velrato.android.common.data.analytics.AnalyticsParameterEvent
import velrato.android.common.domain.model.payment.IABPayment
import velrato.android.common.domain.model.payment.IABSubscription
import velrato.android.common.domain.sync.worker.CommonSyncWorkerType
import velrato.android.common.extensions.UIExtensionsUtils
import velrato.android.common.presentation.screen.pro.pricing.model.BecomeProInteractor
import velrato.android.features.vod.presentation.screen.detail.view.BrightcovePlayerActivity
import velrato.android.logging.Logger
import velrato.android.virtuagym.domain.db.fcm.deviceregistration.DeviceRegistrationDataMapper
import velrato.android.virtuagym.presentation.base.FitnessBaseActivity
import velrato.android.virtuagym.presentation.screen.scanner.QrCaptureActivity

import screen.callbacks.MainScreenCallbacks

import io.reactivex.functions.Consumer

import java.util.Date

import org.json.JSONObject

import rx.SingleSubscriber

@Suppress("UNCHECKED_CAST")
class MultiCallback private constructor(val kind: Int, val target: Any, val argument: Any) : Config.OptionMatcher, EventListener, Consumer<Any?>,
        SynchronizationGuard.CriticalSection<Any?>,
        TransportScheduleCallback, Continuation<Any?, Any?>, NestedScrollView.OnScrollChangeListener, AcknowledgePurchaseResponseListener, OnSuccessListener<Any?>,
        OnCompleteListener<Any?>, ImageAnalysis.Analyzer {

    constructor(mediaDownloadable: MediaDownloadable, request: Array<DownloadManager.Request>) : this(1, mediaDownloadable, request)
    constructor(builder: CaptureRequestOptions.Builder, config: Config) : this(0, builder, config)
    constructor(brightcoveVideoView: BaseVideoView, bundle: Pair<*, *>) : this(2, brightcoveVideoView, bundle)
    constructor(brightcoveVideoView: BaseVideoView, video: Video) : this(3, brightcoveVideoView, video)
    constructor(uploader: Uploader, context: TransportContext) : this(4, uploader, context)
    constructor(task: TaskCompletionSource<*>, data: CrashlyticsReportWithSessionId) : this(5, task, data)
    constructor(firebaseRemoteConfigHelper: ConfigFetchHandler, googleApiAvailability: Date) : this(6, firebaseRemoteConfigHelper, googleApiAvailability)
    constructor(view: View, scrollView: NestedScrollView) : this(7, view, scrollView)
    constructor(interactor: BecomeProInteractor, purchase: Purchase) : this(8, interactor, purchase)
    constructor(player: BrightcovePlayerActivity, savedInstanceState: Bundle) : this(9, player, savedInstanceState)
    constructor(dataMapper: DeviceRegistrationDataMapper, subscriber: SingleSubscriber<in Void>) : this(10, dataMapper, subscriber)
    constructor(manager: ReviewManager, activity: FitnessBaseActivity) : this(11, manager, activity)
    constructor(activity: QrCaptureActivity, scanner: BarcodeScanner) : this(12, activity, scanner)

    override fun onSchedule(e: Exception?) {
        val task = target as TaskCompletionSource<CrashlyticsReportWithSessionId>
        val crashlyticsReportWithSessionId = argument as CrashlyticsReportWithSessionId
        if (e != null) {
            task.c(e)
        } else {
            task.d(crashlyticsReportWithSessionId)
        }
    }

    override fun accept(download: Any?) {
        MediaDownloadable.a(target as MediaDownloadable, argument as Array<DownloadManager.Request>, download as DownloadRequestSet)
    }


    override fun analyze(image: ImageProxy) {
        val activity = target as QrCaptureActivity
        val scanner = argument as BarcodeScanner
        val mediaImage = image.image!!
        val inputImage = InputImage.fromMediaImage(mediaImage, image.imageInfo.rotationDegrees)
        scanner.process(inputImage)
                .addOnSuccessListener(MainScreenCallbacks(activity))
                .addOnFailureListener(com.google.android.exoplayer2.extractor.ogg.ExoCallbackAdapter.VARIANT_28)
                .addOnCompleteListener(MainScreenCallbacks(image))
    }

    override fun execute(): Any? {
        val uploader = target as Uploader
        val context = argument as TransportContext
        val databaseHelper = uploader.c
        return databaseHelper.x0(context)
    }

    override fun onAcknowledgePurchaseResponse(result: BillingResult) {
        val interactor = target as BecomeProInteractor
        val purchase = argument as Purchase
        when (result.responseCode) {
            BillingClient.BillingResponseCode.USER_CANCELED, BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE, BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED -> {
                // Nothing is reported for these codes
            }
            BillingClient.BillingResponseCode.ERROR, BillingClient.BillingResponseCode.BILLING_UNAVAILABLE, BillingClient.BillingResponseCode.ITEM_UNAVAILABLE, BillingClient.BillingResponseCode.DEVELOPER_ERROR -> {
                Logger.putValue(result.responseCode.toString(), "Response Code")
                Logger.putValue(purchase.originalJson, "OriginalJson")
                Logger.putValue(purchase.skus.toString(), "Skus")
                Logger.logThrowable(Throwable("Billing Error!"))
                interactor.listener?.onPurchaseAcknowledgeFailed()
            }
            else -> {
                val skuDetailsString = purchase.originalJson
                val jsonObject = JSONObject(skuDetailsString)
                jsonObject.put("developerPayload", IABSubscription.SIGNATURE_PREFIX_PRO_SUBSCRIPTION + interactor.userDetails.localUserId)
                val iabPayment = IABPayment("profile.prefs_profile_payment_data", jsonObject.toString())
                Logger.logDebug("Purchase successful : $iabPayment")

                // Saving the Purchase
                interactor.iabPaymentDataMapper.trackPayment(iabPayment)

                // Unlock Pro content
                VelratoAppBase.prefs.setBoolean("profile.prouser", true)

                // Logging the Firebase event
                val parameterBuilder = AnalyticsParameterBuilder()
                parameterBuilder.addParameter(AnalyticsParameterEvent.CONTENT_NAME, purchase.skus.first() as String)
                interactor.analyticsInteractor.logActionWithParameters(AnalyticsEvent.ACTION_PRO_MEMBERSHIP_PURCHASED, parameterBuilder)

                // Running the payment sync
                interactor.syncWorkerManager.enqueueSync(CommonSyncWorkerType.IAB_PAYMENT_SYNC.type)
                interactor.listener?.onPurchaseAcknowledged()
            }
        }
    }

    override fun processEvent(event: Event) {
        when (kind) {
            2 -> BaseVideoView.f(target as BaseVideoView, argument as Pair<*, *>, event)
            3 -> BaseVideoView.k(target as BaseVideoView, argument as Video, event)
            else -> BrightcovePlayerActivity.saveInstanceStateFromEvent(target as BrightcovePlayerActivity, argument as Bundle, event)
        }
    }

    override fun onOptionMatched(option: Config.Option<*>): Boolean = androidx.camera.camera2.interop.CaptureRequestOptions.Builder.a(target as androidx.camera.camera2.interop.CaptureRequestOptions.Builder, argument as Config, option)

    override fun then(task: Task<Any?>): Any {
        val firebaseRemoteConfigHelper = target as ConfigFetchHandler
        val googleApiAvailability = argument as Date

        if (task.p()) {
            val metadataClient: ConfigMetadataClient = firebaseRemoteConfigHelper.h
            synchronized(metadataClient.b) {
                metadataClient.a.edit().putInt("last_fetch_status", -1).putLong("last_fetch_time_in_millis", googleApiAvailability.time).apply()
            }
        } else {
            val firebaseRemoteConfigException = task.k()
            if (firebaseRemoteConfigException != null) {
                when (firebaseRemoteConfigException) {
                    is FirebaseRemoteConfigFetchThrottledException -> {
                        val metadataClient: ConfigMetadataClient = firebaseRemoteConfigHelper.h
                        synchronized(metadataClient.b) {
                            metadataClient.a.edit().putInt("last_fetch_status", 2).apply()
                        }
                    }
                    else -> {
                        val metadataClient: ConfigMetadataClient = firebaseRemoteConfigHelper.h
                        synchronized(metadataClient.b) {
                            metadataClient.a.edit().putInt("last_fetch_status", 1).apply()
                        }
                    }
                }
            }
        }
        return task
    }


    override fun onScrollChange(nestedscrollview: NestedScrollView?, x: Int, y: Int, oldx: Int, oldy: Int) {
        UIExtensionsUtils.setScrollElevation(target as View, y, (argument as NestedScrollView).context)
    }

    override fun onSuccess(result: Any?) {
        val dataMapper = target as DeviceRegistrationDataMapper
        val subscriber = argument as SingleSubscriber<in Void>

        val dataSet = dataMapper.getRegistration()
        dataSet.token = result as String
        dataMapper.saveRegistration(dataSet)

        subscriber.onSuccess(null)
    }

    override fun onComplete(task: com.google.android.play.core.tasks.Task<Any?>) {
        val manager = target as ReviewManager
        val activity = argument as FitnessBaseActivity
        if (task.isSuccessful) {
            val reviewInfo = task.result as ReviewInfo
            val flow = manager.launchReviewFlow(activity, reviewInfo)
            flow.addOnCompleteListener(e_2(activity))
        }
    }
}
