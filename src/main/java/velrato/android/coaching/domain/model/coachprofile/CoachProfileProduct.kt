/*
 * Serializable product a coach offers; price and currency may be absent.
 */
package velrato.android.coaching.domain.model.coachprofile

import java.io.Serializable

class CoachProfileProduct(var name: String, var price: Float?, var currency: String?) : Serializable
