/*
 * Injectable Mapper subclass with no members of its own.
 */
package velrato.android.common.domain.model.payment

import velrato.android.common.data.Mapper
import javax.inject.Inject

class IABPaymentMapper @Inject constructor() : Mapper()
