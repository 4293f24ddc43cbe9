package velrato.android.common.domain.access.vg_oauth

import velrato.android.common.VelratoAppBase
import velrato.android.common.domain.api.access.AccessRequester
import velrato.android.common.domain.api.access.AccessResponse
import velrato.android.common.domain.api.access.requester.IAccessRequester
import velrato.android.common.domain.api.user.requester.UserRequester
import velrato.android.common.domain.db.user.operation.InsertUser
import velrato.android.common.domain.prefs.VelratoPrefs
import velrato.android.common.extensions.runSingleAsync
import velrato.android.vg_oauth.domain.networking.VgOauthAccessTokenInteractor
import velrato.android.vg_oauth.domain.prefs.VgOauthStatePrefsInteractor
import javax.inject.Inject

/**
 * Log in after the OAuth sign-in: the code of the stored authorization response is exchanged for tokens, then the
 * HTTP client adds the access token to the user/current request; the user it answers is stored. Any other value names an install of the user that the
 * server logs out to make room for this one (the device picker's retry).
 */
open class VgOauthAccessRequester @Inject constructor() {

    @Inject lateinit var accessRequester: IAccessRequester
    @Inject lateinit var userRequester: UserRequester

    suspend fun requestAccess(codeOrDeactivateInstallGuid: String?): AccessResponse {
        val context = VelratoAppBase.instance
        val signIn = VgOauthStatePrefsInteractor.getInstance(context).getAuthState().lastAuthorizationResponse
        val isCode = signIn != null && signIn.authorizationCode == codeOrDeactivateInstallGuid
        if (isCode) {
            val useTest = VelratoAppBase.prefs.sharedPreferences.getBoolean("dev.usetest", false)
            if (VgOauthAccessTokenInteractor.getInstance(context, useTest).exchangeAuthorizationCode(signIn!!.createTokenExchangeRequest())) {
                VelratoAppBase.prefs.putString("profile.authtype", VelratoPrefs.AUTH_TYPE_ACCESS_TOKEN)
            }
        }
        val requester = accessRequester as AccessRequester
        return requester.toAccessResponse(requester.createUserCurrentRequest(if (isCode) null else codeOrDeactivateInstallGuid))
            .doOnSuccess {
                if (it.isSuccessful) {
                    VelratoAppBase.prefs.putString("profile.email", it.user!!.email)
                    InsertUser(it.user).compute()
                }
            }.runSingleAsync()
    }
}
