/*
 * Maps each privacy value string used in the JSON model to a constant with a display string
 * resource. The presenter and the result handler turn stored strings into constants through
 * fromTechnicalValue, and write technicalValue back when the user picks one.
 */
package velrato.android.virtuagym.presentation.screen.settings.privacy.model

import velrato.android.virtuagym.pro.lasalle45.R

enum class UserPrivacySettingsValueOption(
        val technicalValue: String,
        val nameResId: Int
) {
    DISPLAY_NAME_ONLY("display_name_only", R.string.display_name),
    FIRST_NAME_ONLY("first_name_only", R.string.first_name_only),
    FULL_NAME("full_name", R.string.full_name),
    NOBODY("nobody", R.string.nobody),
    PEOPLE_I_FOLLOW("people_i_follow", R.string.people_i_follow),
    FOLLOWERS_OF_FOLLOWERS("followers_of_followers", R.string.followers_of_followers),
    EMPLOYEES_OF_MY_CLUB("employees_of_my_club", R.string.employees_of_my_club),
    EVERYONE_OF_MY_CLUB("everyone_of_my_club", R.string.everyone_of_my_club),
    EVERYBODY("everybody", R.string.everybody),
    VISIBLE("visible", R.string.visible_for_everyone),
    VISIBLE_FOR_CLUB("visible_for_club", R.string.visible_for_club),
    NOT_VISIBLE("not_visible", R.string.not_visible);

    companion object {
        /**
         * Scans all constants for an exact, case-sensitive match and returns null for any unknown
         * string. EVERYBODY is never returned: "everybody" yields EVERYONE_OF_MY_CLUB, so picking
         * that entry later writes "everyone_of_my_club" back.
         */
        fun fromTechnicalValue(technicalValue: String): UserPrivacySettingsValueOption? {
            val option = UserPrivacySettingsValueOption.values().find {
                it.technicalValue == technicalValue
            }

            // "everybody" is handled as "everyone of my club"
            if (option == EVERYBODY) {
                return EVERYONE_OF_MY_CLUB
            }

            return option
        }
    }
}
