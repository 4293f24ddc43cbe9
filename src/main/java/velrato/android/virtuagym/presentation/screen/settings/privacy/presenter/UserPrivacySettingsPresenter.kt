/*
 * Drives the privacy settings screen: the result handler fills userPrivacy and the view after
 * loading, and each setting click then opens an options dialog for that setting. showOptionsDialog
 * converts the stored string to a constant and finds its index in the setting's value list. On a
 * pick, it maps the index back to a constant, and the click handler's callback writes that
 * constant's technicalValue into userPrivacy and updates the matching row. view must be assigned
 * before any method here or in the handler runs.
 */
package velrato.android.virtuagym.presentation.screen.settings.privacy.presenter

import velrato.android.common.data.analytics.FirebaseAnalyticsInteractor
import velrato.android.common.data.network.NetworkDetector
import velrato.android.common.domain.api.userprivacy.jsonmodel.UserPrivacyJsonModel
import velrato.android.common.presentation.base.ScreenPresenter
import velrato.android.common.presentation.resource.ResourceRetriever
import velrato.android.virtuagym.presentation.screen.settings.privacy.model.UserPrivacyRemoteInteractor
import velrato.android.virtuagym.presentation.screen.settings.privacy.model.UserPrivacySettingsModel
import velrato.android.virtuagym.presentation.screen.settings.privacy.model.UserPrivacySettingsOption
import velrato.android.virtuagym.presentation.screen.settings.privacy.model.UserPrivacySettingsValueOption
import rx.subscriptions.CompositeSubscription
import javax.inject.Inject

class UserPrivacySettingsPresenter @Inject constructor(): ScreenPresenter() {
    /**
     * Contract the screen implements; the presenter and UserPrivacyResultHandler drive the loader,
     * content, dialogs, save progress and errors through it.
     */
    interface View {
        fun showLoader()
        fun hideLoader()
        fun showSaveMenuItem()
        fun hideContent()
        fun showOptionsDialog(title: Int, items: List<UserPrivacySettingsValueOption>,
                              selectedValueIndex: Int, onItemSelectedListener: (Int) -> Unit)
        fun setVisibleNameSetting(setting: UserPrivacySettingsValueOption)
        fun setFitProfileSetting(setting: UserPrivacySettingsValueOption)
        fun setPostAndFollowSetting(setting: UserPrivacySettingsValueOption)
        fun setProgressPicturesSetting(setting: UserPrivacySettingsValueOption)
        fun setNutritionUpdatesSetting(setting: UserPrivacySettingsValueOption)
        fun setProgressChallengesSetting(setting: UserPrivacySettingsValueOption)
        fun setFollowersSetting(setting: UserPrivacySettingsValueOption)
        fun setActivityUpdatesSetting(setting: UserPrivacySettingsValueOption)
        fun setLeaderboardSetting(setting: UserPrivacySettingsValueOption)
        fun showSavingProgress()
        fun showSettingExplanation(setting: UserPrivacySettingsOption)
        fun showConnectionError()
        fun hideConnectionError()
        fun hideSavingProgress()
        fun closeScreen()
        fun showError(message: String)
        fun showSettingsContainer()
    }

    @Inject lateinit var networkDetector: NetworkDetector
    @Inject lateinit var resourceRetriever: ResourceRetriever
    @Inject lateinit var model: UserPrivacySettingsModel
    @Inject lateinit var remoteInteractor: UserPrivacyRemoteInteractor
    @Inject lateinit var analyticsInteractor: FirebaseAnalyticsInteractor

    /**
     * Because it is lateinit, any method that touches view before it is assigned throws
     * UninitializedPropertyAccessException.
     */
    lateinit var view: View
    /**
     * Null until a successful load in UserPrivacyResultHandler assigns it; setting clicks before
     * that throw.
     */
    var userPrivacy: UserPrivacyJsonModel? = null
    var subscriptions = CompositeSubscription()

    /**
     * Every click handler follows one pattern: it passes the current stored string, the setting
     * and its value list, and its callback writes the chosen technicalValue back and updates the
     * same view row.
     */
    fun onVisibleNameSettingClicked() {
        // Uses the fixed visibleNameOptions list, so this dialog always offers the three name
        // formats.
        showOptionsDialog(userPrivacy!!.visibleName, UserPrivacySettingsOption.VISIBLE_NAME, model.visibleNameOptions) { selectedOption ->
            userPrivacy!!.visibleName = selectedOption.technicalValue
            view.setVisibleNameSetting(selectedOption)
        }
    }

    fun onFitProfileSettingClicked() {
        showOptionsDialog(userPrivacy!!.fitProfile, UserPrivacySettingsOption.FIT_PROFILE, model.generalOptions) { selectedOption ->
            userPrivacy!!.fitProfile = selectedOption.technicalValue
            view.setFitProfileSetting(selectedOption)
        }
    }

    fun onPostAndFollowSettingClicked() {
        showOptionsDialog(userPrivacy!!.postAndFollow, UserPrivacySettingsOption.PROFILE_POST_AND_FOLLOW, model.postAndFollowOptions) { selectedOption ->
            userPrivacy!!.postAndFollow = selectedOption.technicalValue
            view.setPostAndFollowSetting(selectedOption)
        }
    }

    fun onProgressPictureSettingClicked() {
        showOptionsDialog(userPrivacy!!.progressPictures, UserPrivacySettingsOption.PROGRESS_PICTURES, model.generalOptions) { selectedOption ->
            userPrivacy!!.progressPictures = selectedOption.technicalValue
            view.setProgressPicturesSetting(selectedOption)
        }
    }

    fun onNutritionUpdatesAwardsSettingClicked() {
        showOptionsDialog(userPrivacy!!.nutritionUpdates, UserPrivacySettingsOption.NUTRITION_UPDATES_AWARDS, model.generalOptions) { selectedOption ->
            userPrivacy!!.nutritionUpdates = selectedOption.technicalValue
            view.setNutritionUpdatesSetting(selectedOption)
        }
    }

    fun onAchievementsChallengesSettingClicked() {
        showOptionsDialog(userPrivacy!!.progressChallenges, UserPrivacySettingsOption.PROGRESS_CHALLENGES, model.generalOptions) { selectedOption ->
            userPrivacy!!.progressChallenges = selectedOption.technicalValue
            view.setProgressChallengesSetting(selectedOption)
        }
    }

    fun onFollowersSettingClicked() {
        showOptionsDialog(userPrivacy!!.followersAndFollowing, UserPrivacySettingsOption.FOLLOWERS_AND_FOLLOWING, model.generalOptions) { selectedOption ->
            userPrivacy!!.followersAndFollowing = selectedOption.technicalValue
            view.setFollowersSetting(selectedOption)
        }
    }

    fun onActivitiesSettingClicked() {
        showOptionsDialog(userPrivacy!!.activityUpdates, UserPrivacySettingsOption.ACTIVITY_UPDATES, model.generalOptions) { selectedOption ->
            userPrivacy!!.activityUpdates = selectedOption.technicalValue
            view.setActivityUpdatesSetting(selectedOption)
        }
    }

    fun onLeaderboardSettingClicked() {
        showOptionsDialog(userPrivacy!!.leaderboard, UserPrivacySettingsOption.LEADERBOARD, model.leaderboardOptions) { selectedOption ->
            userPrivacy!!.leaderboard = selectedOption.technicalValue
            view.setLeaderboardSetting(selectedOption)
        }
    }

    /**
     * Example: visibleName "first_name_only" converts to FIRST_NAME_ONLY, which sits at index 1 of
     * visibleNameOptions, so the dialog opens with item 1 selected. Picking item 2 gives
     * DISPLAY_NAME_ONLY, and the callback stores "display_name_only".
     */
    fun showOptionsDialog(selectedOptionValue: String, settingName: UserPrivacySettingsOption,
                          availableOptions: List<UserPrivacySettingsValueOption>,
                          onOptionClickListener: (UserPrivacySettingsValueOption) -> Unit) {
        // An unrecognised stored string gives null, and then no dialog opens, so that setting
        // cannot be changed from this screen.
        val selectedOption = UserPrivacySettingsValueOption.fromTechnicalValue(selectedOptionValue)
        if (selectedOption != null) {
            view.showOptionsDialog(settingName.nameResId, availableOptions,
                    availableOptions.indexOf(selectedOption)) { itemIndex ->

                val selectedSetting = availableOptions[itemIndex]
                onOptionClickListener(selectedSetting)
            }
        }
    }

    /**
     * Called for a load error or a null load payload. It hides the loader and the content and
     * shows the connection error, while the save menu item keeps its current state.
     */
    fun showLoadError() {
        with(view) {
            hideLoader()
            hideContent()
            showConnectionError()
        }
    }
}
