/*
 * Declares an open, injectable food portion requester that adds nothing to ApiRequester.
 */
package velrato.android.common.domain.api.foodportion.requester

import velrato.android.common.data.api.requester.ApiRequester
import javax.inject.Inject

open class FoodPortionRequester @Inject constructor() : ApiRequester()
