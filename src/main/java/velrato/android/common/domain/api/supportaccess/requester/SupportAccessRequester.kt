/*
 * Adds no members to ApiRequester and can be injected through its empty @Inject constructor.
 */
package velrato.android.common.domain.api.supportaccess.requester

import velrato.android.common.data.api.requester.ApiRequester
import javax.inject.Inject

class SupportAccessRequester @Inject constructor() : ApiRequester()
