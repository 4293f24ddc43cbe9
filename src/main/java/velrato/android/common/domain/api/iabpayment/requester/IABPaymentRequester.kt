/*
 * Declares an injectable requester that holds an IABPaymentMapper but adds no request methods to
 * ApiRequester.
 */
package velrato.android.common.domain.api.iabpayment.requester

import velrato.android.common.data.api.requester.ApiRequester
import velrato.android.common.domain.model.payment.IABPaymentMapper
import javax.inject.Inject

class IABPaymentRequester @Inject constructor() : ApiRequester() {
    @Inject lateinit var mapper: IABPaymentMapper
}
