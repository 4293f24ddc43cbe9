/*
 * DELETE request for one plan, addressed by its remote id: a plan with remoteId 42 gives
 * "plan/42".
 */
package velrato.android.activity_core.domain.api.elralor.request.platform

import velrato.android.activity_core.domain.model.elralor.ElraLor
import velrato.android.common.data.api.request.ApiRequestDelete

class ElraLorApiRequestDelete(val elraLor: ElraLor) : ApiRequestDelete() {
    override fun getUrl(): String = "plan/${elraLor.remoteId}"
}
