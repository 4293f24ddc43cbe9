/*
 * Created through its injectable constructor; the user profile requester is then set by field
 * injection.
 */
package velrato.android.virtuagym.presentation.screen.profile.model

import velrato.android.common.domain.api.userprofile.requester.UserProfileRequester
import javax.inject.Inject

class UserProfileFollowInteractor @Inject constructor() {
    @Inject
    lateinit var userProfileRequester: UserProfileRequester
}
