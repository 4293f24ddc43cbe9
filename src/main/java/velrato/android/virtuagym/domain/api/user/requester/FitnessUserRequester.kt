/*
 * Supplies the current user, choosing between a club-scoped request and the inherited default
 * request. A boolean resource decides which one is used. The resourceRetriever field is injected,
 * so it must be set before getCurrentUser runs.
 */
package velrato.android.virtuagym.domain.api.user.requester

import velrato.android.common.domain.api.user.requester.UserRequester
import velrato.android.common.domain.model.user.User
import velrato.android.common.presentation.resource.ResourceRetriever
import velrato.android.virtuagym.BuildFlavourConfig
import velrato.android.virtuagym.domain.api.user.request.CMAUserCurrentApiRequestGet
import velrato.android.virtuagym.pro.lasalle45.R
import rx.Single
import javax.inject.Inject

class FitnessUserRequester @Inject constructor() : UserRequester() {

    @Inject
    lateinit var resourceRetriever: ResourceRetriever

    override fun getCurrentUser(): Single<User> {
        return if (resourceRetriever.getBoolean(R.bool.is_login_restricted_to_club)) {
            val clubId = BuildFlavourConfig.cmaClubId
            // Uses the build flavour's club id and passes no deactivation guid.
            fetchUser(CMAUserCurrentApiRequestGet(appPackage, clubId, null))
        } else {
            super.getCurrentUser()
        }
    }
}
