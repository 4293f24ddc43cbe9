package velrato.android.virtuagym.domain.api.portal.requester

import velrato.android.common.data.api.requester.ApiRequester
import javax.inject.Inject

/** Sends portal requests through the common API client. */
class PortalRequester @Inject constructor() : ApiRequester()
