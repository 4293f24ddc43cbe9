/*
 * Wraps a user profile as the stats row of a list, with view type 1.
 */
package velrato.android.virtuagym.presentation.screen.profile.view.stats.model

import velrato.android.common.domain.model.userprofile.UserProfile
import velrato.android.common.presentation.adapter.ListItem

class UserProfileStatsItem(val profile: UserProfile) : ListItem {

    override val viewType: Int get() = 1

    /**
     * 1 + Long.MIN_VALUE gives -9223372036854775807 for every instance, whatever the profile.
     */
    override val stableId: Long get() = viewType.toLong() + Long.MIN_VALUE

}
