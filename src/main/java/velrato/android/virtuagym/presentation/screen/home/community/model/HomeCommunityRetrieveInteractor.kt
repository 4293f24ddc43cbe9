/*
 * Fetches one page of social updates for the user in the user details and turns each update into a
 * stream list row. Both fields are assigned from outside and must be set before the first call.
 */
package velrato.android.virtuagym.presentation.screen.home.community.model

import velrato.android.common.domain.UserDetails
import velrato.android.common.domain.api.socialupdate.request.SocialUpdateUserApiRequestGet
import velrato.android.common.domain.api.socialupdate.requester.SocialUpdateRequester
import velrato.android.common.extensions.runSingleAsync
import velrato.android.common.presentation.adapter.ListItem
import velrato.android.virtuagym.presentation.widget.stream.model.StreamItem

class HomeCommunityRetrieveInteractor {
    lateinit var socialUpdateRequester: SocialUpdateRequester
    lateinit var userDetails: UserDetails

    suspend fun retrieveItems(contentType: SocialUpdateRequester.ContentType, page: Int): List<ListItem> {
        val userId = userDetails.prefsUserId
        val request = SocialUpdateUserApiRequestGet(userId.toInt(), userId, contentType, page, 30)
        // runSingleAsync suspends until the requester answers, and map then keeps the order of the
        // updates, one StreamItem each.
        return socialUpdateRequester.getSocialUpdates(request).runSingleAsync().map { StreamItem(it) }
    }
}
