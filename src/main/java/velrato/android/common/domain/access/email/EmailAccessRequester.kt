package velrato.android.common.domain.access.email

import velrato.android.common.VelratoAppBase
import velrato.android.common.data.http.HttpRequester
import velrato.android.common.domain.api.access.AccessResponse
import velrato.android.common.domain.api.access.requester.IAccessRequester
import velrato.android.common.domain.api.user.requester.UserRequester
import velrato.android.common.domain.db.user.operation.InsertUser
import velrato.android.common.domain.prefs.VelratoPrefs
import velrato.android.common.extensions.singleIoMain
import velrato.android.common.injection.CommonInjector
import velrato.android.virtuagym.pro.lasalle45.R
import rx.Single
import javax.inject.Inject

/** Log in and sign up with e-mail and password. */
open class EmailAccessRequester @Inject constructor() {

    @Inject lateinit var accessRequester: IAccessRequester
    @Inject lateinit var userRequester: UserRequester

    /** [deactivateInstallGuid] names an install of the user that the server logs out to make room for this one. */
    fun requestAccess(email: String, password: String, deactivateInstallGuid: String?): Single<AccessResponse> =
        accessRequester.getUserCurrentWithBasicAuth(email, password, deactivateInstallGuid).doOnSuccess { storeLogin(email, password, it) }.singleIoMain()

    /** Signs up; the account is registered with the device's public address when [sendIpAddress] (empty when it cannot be fetched). */
    fun requestAccessWithIpAddress(email: String, password: String, sendIpAddress: Boolean): Single<AccessResponse> {
        val ipAddress = if (sendIpAddress) {
            HttpRequester().fetchUrl(CommonInjector.applicationComponent.getResourceRetriever().getString(R.string.hostname_api_ipify))
                .onErrorReturn { "" }
        } else {
            Single.just("")
        }
        return ipAddress.flatMap { accessRequester.register(email, password, it.trim()) }.doOnSuccess { storeLogin(email, password, it) }.singleIoMain()
    }

    /** Access granted: the API client signs the later requests (the login sync first) with these credentials; the user is stored. */
    private fun storeLogin(email: String, password: String, response: AccessResponse) {
        if (!response.isSuccessful) return
        VelratoAppBase.prefs.putString("profile.email", email)
        VelratoAppBase.prefs.putCredentialsProtectedString("profile.password", password)
        VelratoAppBase.prefs.putString("profile.authtype", VelratoPrefs.AUTH_TYPE_KEY)
        InsertUser(response.user!!).compute()
    }
}
