/*
 * Maps an upload response to the payment it was sent for, and blanks that payment's stored
 * preference only when the response reports success.
 */
package velrato.android.common.domain.sync.task.payment

import velrato.android.common.VelratoAppBase
import velrato.android.common.data.api.response.ApiResponse
import velrato.android.common.domain.model.payment.IABPayment
import rx.functions.Func1

class ClearPaymentOnSuccess(val syncTask: IABPaymentSyncTask, val
payment: IABPayment) : Func1<Any?, Any?> {

    override fun call(response: Any?): Any? {
        val apiResponse = response as ApiResponse
        if (apiResponse.isSuccessful()) {
            // Fails early when the data mapper has not been injected
            syncTask.iabPaymentDataMapper
            // Emptying the value makes the sync task's isNotEmpty filter skip this path on its
            // next run.
            VelratoAppBase.prefs.putString(payment.path, "")
        }

        return payment
    }
}
