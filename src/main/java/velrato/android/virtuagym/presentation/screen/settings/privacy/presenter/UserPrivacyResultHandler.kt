/*
 * Routes the outcomes of load and save requests to the privacy presenter and its view, with one
 * handler instance per outcome chosen by actionId. A successful load stores the JSON model on the
 * presenter, pushes each recognised setting value to the view and then reveals the content. Load
 * failures go through presenter.showLoadError. Save results hide the saving progress, then either
 * close the screen or show the error.
 */
package velrato.android.virtuagym.presentation.screen.settings.privacy.presenter

import velrato.android.common.domain.api.userprivacy.jsonmodel.UserPrivacyJsonModel
import velrato.android.virtuagym.presentation.screen.settings.privacy.model.UserPrivacySettingsValueOption
import rx.functions.Action1

/**
 * The result handler for network requests
 */
class UserPrivacyResultHandler(
        private val presenter: UserPrivacySettingsPresenter,
        private val actionId: Int): Action1<Any> {

    /**
     * actionId is fixed at construction: 0 is load success, 1 is load error and 2 is save success.
     * Any other number, negative ones included, is treated as a save error.
     */
    override fun call(arguments: Any?) {
        when (actionId) {
            0 -> { // Load success
                val userPrivacy = arguments as UserPrivacyJsonModel?
                if (userPrivacy != null) {
                    // Stored first so that the presenter's click handlers, which dereference
                    // userPrivacy, work once the settings are visible.
                    presenter.userPrivacy = userPrivacy

                    // Each field is converted on its own. A string that fromTechnicalValue does
                    // not recognise skips only that field's setter and leaves that row as it was.
                    userPrivacy.visibleName
                            .let { UserPrivacySettingsValueOption.fromTechnicalValue(it) }
                            ?.let { presenter.view.setVisibleNameSetting(it) }

                    userPrivacy.fitProfile
                            .let { UserPrivacySettingsValueOption.fromTechnicalValue(it) }
                            ?.let { presenter.view.setFitProfileSetting(it) }

                    userPrivacy.postAndFollow
                            .let { UserPrivacySettingsValueOption.fromTechnicalValue(it) }
                            ?.let { presenter.view.setPostAndFollowSetting(it) }

                    userPrivacy.progressPictures
                            .let { UserPrivacySettingsValueOption.fromTechnicalValue(it) }
                            ?.let { presenter.view.setProgressPicturesSetting(it) }

                    userPrivacy.nutritionUpdates
                            .let { UserPrivacySettingsValueOption.fromTechnicalValue(it) }
                            ?.let { presenter.view.setNutritionUpdatesSetting(it) }

                    userPrivacy.progressChallenges
                            .let { UserPrivacySettingsValueOption.fromTechnicalValue(it) }
                            ?.let { presenter.view.setProgressChallengesSetting(it) }

                    userPrivacy.followersAndFollowing
                            .let { UserPrivacySettingsValueOption.fromTechnicalValue(it) }
                            ?.let { presenter.view.setFollowersSetting(it) }

                    userPrivacy.activityUpdates
                            .let { UserPrivacySettingsValueOption.fromTechnicalValue(it) }
                            ?.let { presenter.view.setActivityUpdatesSetting(it) }

                    userPrivacy.leaderboard
                            .let { UserPrivacySettingsValueOption.fromTechnicalValue(it) }
                            ?.let { presenter.view.setLeaderboardSetting(it) }

                    // Content is revealed only after all nine fields are processed; a null payload
                    // takes the load-error path instead.
                    presenter.view.hideLoader()
                    presenter.view.showSettingsContainer()
                    presenter.view.showSaveMenuItem()
                } else {
                    presenter.showLoadError()
                }
            }
            1 -> { // Load error
                presenter.showLoadError()
            }
            2 -> { // Save success
                presenter.view.hideSavingProgress()
                presenter.view.closeScreen()
            }
            else -> { // Save error
                // The argument is cast to Throwable, and a throwable with a null message shows an
                // empty string.
                val throwable = arguments as Throwable
                presenter.view.hideSavingProgress()
                presenter.view.showError(throwable.message ?: "")
            }
        }
    }
}
