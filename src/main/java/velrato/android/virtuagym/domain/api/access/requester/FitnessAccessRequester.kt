package velrato.android.virtuagym.domain.api.access.requester

import velrato.android.common.data.AppPackage
import velrato.android.common.data.api.request.ApiRequestGet
import velrato.android.common.domain.api.access.AccessRequester
import velrato.android.virtuagym.BuildFlavourConfig
import velrato.android.virtuagym.domain.api.user.request.CMAUserCurrentApiRequestGet
import velrato.android.virtuagym.pro.lasalle45.R
import javax.inject.Inject

/**
 * The app's access requester: a build whose login is restricted to its club asks for the current
 * user with the branded club id, this install's guid and device name (and the install to switch
 * off when the device limit was reached).
 */
class FitnessAccessRequester @Inject constructor() : AccessRequester() {
    @Inject lateinit var appPackageInfo: AppPackage

    override fun createUserCurrentRequest(deactivateInstallGuid: String?): ApiRequestGet =
            if (resourceRetriever.getBoolean(R.bool.is_login_restricted_to_club)) {
                CMAUserCurrentApiRequestGet(appPackageInfo, BuildFlavourConfig.cmaClubId, deactivateInstallGuid)
            } else {
                super.createUserCurrentRequest(deactivateInstallGuid)
            }
}
