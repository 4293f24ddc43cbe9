/*
 * An injectable class with no members, which the injector can build with no dependencies.
 */
package velrato.android.common.domain.db.payment.iab

import javax.inject.Inject

class IABPaymentRepository @Inject constructor()
