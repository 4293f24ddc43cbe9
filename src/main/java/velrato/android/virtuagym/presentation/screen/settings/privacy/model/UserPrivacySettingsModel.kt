/*
 * Holds the value lists that the privacy dialogs offer: a fixed three-item list for the visible
 * name, and three lists that start empty and must be filled before use, since the presenter passes
 * them straight to the options dialogs.
 */
package velrato.android.virtuagym.presentation.screen.settings.privacy.model

import velrato.android.common.domain.UserDetails
import javax.inject.Inject

class UserPrivacySettingsModel @Inject constructor() {

    @Inject lateinit var userDetails: UserDetails

    val visibleNameOptions = listOf(
            UserPrivacySettingsValueOption.FULL_NAME,
            UserPrivacySettingsValueOption.FIRST_NAME_ONLY,
            UserPrivacySettingsValueOption.DISPLAY_NAME_ONLY
    )

    /**
     * These three lists are filled by the settings screen before its dialogs are built.
     */
    val postAndFollowOptions: MutableList<UserPrivacySettingsValueOption> = ArrayList()
    val generalOptions: MutableList<UserPrivacySettingsValueOption> = ArrayList()
    val leaderboardOptions: MutableList<UserPrivacySettingsValueOption> = ArrayList()
}
