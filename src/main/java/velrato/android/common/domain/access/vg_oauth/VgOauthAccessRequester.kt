package velrato.android.common.domain.access.vg_oauth

import velrato.android.common.domain.api.access.AccessRequester
import velrato.android.common.domain.api.access.AccessResponse
import velrato.android.common.domain.api.access.requester.IAccessRequester
import velrato.android.common.domain.api.user.requester.UserRequester
import velrato.android.common.extensions.runSingleAsync
import javax.inject.Inject

/** Log in after the OAuth sign-in: the HTTP client adds the OAuth token to the user/current request. */
open class VgOauthAccessRequester @Inject constructor() {

    @Inject lateinit var accessRequester: IAccessRequester
    @Inject lateinit var userRequester: UserRequester

    /** [deactivateInstallGuid] names an install of the user that the server logs out to make room for this one. */
    suspend fun requestAccess(deactivateInstallGuid: String?): AccessResponse {
        val requester = accessRequester as AccessRequester
        return requester.toAccessResponse(requester.createUserCurrentRequest(deactivateInstallGuid)).runSingleAsync()
    }
}
