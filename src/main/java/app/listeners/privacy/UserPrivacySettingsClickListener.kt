/*
 * Click listener for the privacy settings screen that maps an action code to one presenter call.
 * Codes 0 to 8 ask the presenter's view to show the explanation for one UserPrivacySettingsOption.
 * Codes 9 to 16, plus any other value, call the presenter's handler for one setting. The two
 * ranges pair up nine apart in the same order, so code 3 shows the PROGRESS_PICTURES explanation
 * and code 12 calls onProgressPictureSettingClicked.
 */
package app.listeners.privacy

import android.view.View
import velrato.android.virtuagym.presentation.screen.settings.privacy.model.UserPrivacySettingsOption
import velrato.android.virtuagym.presentation.screen.settings.privacy.view.UserPrivacySettingsActivity

class UserPrivacySettingsClickListener(val activity: UserPrivacySettingsActivity,
                                       val action: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        // Inside with(presenter), this is the presenter, so this.view is the presenter's view, not
        // the clicked View passed to onClick.
        when (action) {
            0 -> {
                with(activity) {
                    with(presenter) {
                        this.view.showSettingExplanation(UserPrivacySettingsOption.VISIBLE_NAME)
                    }
                }
            }
            1 -> {
                with(activity) {
                    with(presenter) {
                        this.view.showSettingExplanation(UserPrivacySettingsOption.FIT_PROFILE)
                    }
                }
            }
            2 -> {
                with(activity) {
                    with(presenter) {
                        this.view.showSettingExplanation(UserPrivacySettingsOption.PROFILE_POST_AND_FOLLOW)
                    }
                }
            }
            3 -> {
                with(activity) {
                    with(presenter) {
                        this.view.showSettingExplanation(UserPrivacySettingsOption.PROGRESS_PICTURES)
                    }
                }
            }
            4 -> {
                with(activity) {
                    with(presenter) {
                        this.view.showSettingExplanation(UserPrivacySettingsOption.NUTRITION_UPDATES_AWARDS)
                    }
                }
            }
            // Code 5 explains PROGRESS_CHALLENGES, and its paired handler, code 14, is
            // onAchievementsChallengesSettingClicked.
            5 -> {
                with(activity) {
                    with(presenter) {
                        this.view.showSettingExplanation(UserPrivacySettingsOption.PROGRESS_CHALLENGES)
                    }
                }
            }
            6 -> {
                with(activity) {
                    with(presenter) {
                        this.view.showSettingExplanation(UserPrivacySettingsOption.FOLLOWERS_AND_FOLLOWING)
                    }
                }
            }
            7 -> {
                with(activity) {
                    with(presenter) {
                        this.view.showSettingExplanation(UserPrivacySettingsOption.ACTIVITY_UPDATES)
                    }
                }
            }
            // Code 8 is the last explanation, and its paired handler is the leaderboard one in the
            // else branch.
            8 -> {
                with(activity) {
                    with(presenter) {
                        this.view.showSettingExplanation(UserPrivacySettingsOption.LEADERBOARD)
                    }
                }
            }
            // From here on, the codes trigger the setting itself instead of its explanation, in
            // the same order as codes 0 to 8.
            9 -> {
                with(activity) {
                    with(presenter) {
                        onVisibleNameSettingClicked()
                    }
                }
            }
            10 -> {
                with(activity) {
                    with(presenter) {
                        onFitProfileSettingClicked()
                    }
                }
            }
            11 -> {
                with(activity) {
                    with(presenter) {
                        onPostAndFollowSettingClicked()
                    }
                }
            }
            12 -> {
                with(activity) {
                    with(presenter) {
                        onProgressPictureSettingClicked()
                    }
                }
            }
            13 -> {
                with(activity) {
                    with(presenter) {
                        onNutritionUpdatesAwardsSettingClicked()
                    }
                }
            }
            14 -> {
                with(activity) {
                    with(presenter) {
                        onAchievementsChallengesSettingClicked()
                    }
                }
            }
            // Code 15 pairs with code 6, the FOLLOWERS_AND_FOLLOWING explanation.
            15 -> {
                with(activity) {
                    with(presenter) {
                        onFollowersSettingClicked()
                    }
                }
            }
            // Code 16 is the last explicit handler and pairs with code 7, ACTIVITY_UPDATES.
            16 -> {
                with(activity) {
                    with(presenter) {
                        onActivitiesSettingClicked()
                    }
                }
            }
            else -> {
                // Any code other than 0 to 16, negative ones included, lands here, so an
                // unexpected code opens the leaderboard setting.
                with(activity) {
                    with(presenter) {
                        onLeaderboardSettingClicked()
                    }
                }
            }
        }
    }

}
