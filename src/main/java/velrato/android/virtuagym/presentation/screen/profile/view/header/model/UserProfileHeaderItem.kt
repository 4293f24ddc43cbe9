/*
 * Wraps a user profile and its blocked flag as a list row whose view type is always 0 and whose
 * stable id always equals Long.MIN_VALUE.
 */
package velrato.android.virtuagym.presentation.screen.profile.view.header.model

import velrato.android.common.domain.model.userprofile.UserProfile
import velrato.android.common.presentation.adapter.ListItem

class UserProfileHeaderItem(val userProfile: UserProfile, val userIsBlocked: Boolean) : ListItem {

    override val viewType: Int
        get() = 0

    override val stableId: Long
        get() = 0 + Long.MIN_VALUE
}
