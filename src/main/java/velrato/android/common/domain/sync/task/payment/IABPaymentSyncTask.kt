/*
 * Uploads pending in-app-billing payment data kept in preferences and clears each entry once the
 * server accepts it. sync only builds a Single, and the work starts when it is subscribed. The
 * subscription reads two fixed preference keys, sends one PUT per non-empty entry, and maps each
 * response through ClearPaymentOnSuccess. The per-payment Singles are then zipped, and success or
 * error is reported to the subscriber.
 */
package velrato.android.common.domain.sync.task.payment

import velrato.android.common.VelratoAppBase
import velrato.android.common.domain.api.iabpayment.request.IABPaymentApiRequestPut
import velrato.android.common.domain.api.iabpayment.requestbody.IABPaymentJsonRequestBody
import velrato.android.common.domain.api.iabpayment.requester.IABPaymentRequester
import velrato.android.common.domain.db.payment.iab.IABPaymentDataMapper
import velrato.android.common.domain.db.payment.iab.IABPaymentRepository
import velrato.android.common.domain.model.payment.IABPayment
import velrato.android.common.domain.sync.OnSuccessLogTime
import velrato.android.common.domain.sync.OnSyncError
import velrato.android.common.domain.sync.task.SyncTask
import velrato.android.common.extensions.zipSingles
import velrato.android.logging.Logger
import rx.Single
import rx.SingleSubscriber
import javax.inject.Inject

class IABPaymentSyncTask @Inject constructor() : SyncTask() {

    @Inject lateinit var iabPaymentRepository: IABPaymentRepository
    @Inject lateinit var iabPaymentRequester: IABPaymentRequester
    @Inject lateinit var iabPaymentDataMapper: IABPaymentDataMapper

    override fun sync(): Single<Number> {
        Logger.debug("Run iab payment sync task")
        return Single.create(SyncIABPayments())
    }

    /**
     * This is an inner class so it can read the injected fields of the enclosing task.
     */
    inner class SyncIABPayments : Single.OnSubscribe<Number> {

        override fun call(subscriber: SingleSubscriber<in Number>) {
            val onSuccessLogTime = OnSuccessLogTime<Any>(subscriber, "iab payment sync task finished")

            val onSyncError = OnSyncError(subscriber)

            // Fails early when the repository has not been injected
            iabPaymentRepository

            val paths = listOf("profile.prefs_profile_payment_data", "coach.coach_membership_payment_data")

            // Missing or empty entries are dropped, so this list can hold zero, one or two
            // payments.
            val payments = paths.map { path ->
                val paymentData = VelratoAppBase.prefs.getString(path, "")
                return@map if (paymentData.isNotEmpty()) IABPayment(path, paymentData) else null
            }.filterNotNull()

            val observables = ArrayList<Single<Any?>>(payments.size)

            payments.forEach { payment ->
                // Fails early when the requester's mapper has not been injected
                iabPaymentRequester.mapper
                val response = iabPaymentRequester.executeApiRequest(IABPaymentApiRequestPut(IABPaymentJsonRequestBody(payment.paymentData)))

                // The task itself is passed so that ClearPaymentOnSuccess can reach the data
                // mapper.
                val observable = response.map(ClearPaymentOnSuccess(this@IABPaymentSyncTask, payment))

                observables.add(observable)
            }

            val zipped = observables.zipSingles()

            // The zipped results are discarded, and a finished sync always emits 1.
            val syncFinished = zipped.map<Number> { 1 }

            // Success logs the finish time, and any failure goes to OnSyncError.
            syncFinished.subscribe(onSuccessLogTime, onSyncError)
        }
    }
}
