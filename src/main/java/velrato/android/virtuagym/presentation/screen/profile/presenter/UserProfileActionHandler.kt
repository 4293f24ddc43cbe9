/*
 * Dispatches one Rx callback to the profile presenter, using an action code fixed when the handler
 * is built. `call` reads `result` as a header item, a Boolean, a Throwable or a retrieve result,
 * depending on that code. A value of the wrong type fails the cast. Each branch then steers the
 * presenter's view, its navigator or its loading methods.
 */
package velrato.android.virtuagym.presentation.screen.profile.presenter

import velrato.android.logging.Logger
import velrato.android.virtuagym.presentation.screen.profile.model.UserProfileRetrieveInteractor
import velrato.android.virtuagym.presentation.screen.profile.view.header.model.UserProfileHeaderItem
import rx.functions.Action1

// Handles the profile screen's callbacks; any action without its own branch reloads the data.
class UserProfileActionHandler constructor(val presenter: UserProfilePresenter, val action: Int) : Action1<Any> {

    override fun call(result: Any) {
        when (this.action) {
            // Tapping your own avatar offers image picking; another user's avatar opens the zoom
            // only while that user is not blocked.
            UserProfileActionHandler.ACTION_BIG_PROFILE_IMAGE -> {
                val item = result as UserProfileHeaderItem
                if (presenter.isOwnProfile(item.userProfile.userId)) {
                    presenter.view.showImagePickOptions()
                } else {
                    if (!presenter.blockUserInteractor.isBlocked(item.userProfile.userId)) {
                        presenter.navigator.openImageZoom(item.userProfile.avatarUrl.orEmpty())
                    }
                }
            }
            UserProfileActionHandler.ACTION_LOAD_CONTENT -> {
                // Asks for page 1, so addSocialUpdates replaces the messages section and resets
                // pagination instead of appending.
                presenter.loadNextPage(1)
            }

            UserProfileActionHandler.ACTION_TOGGLE_LOADING -> {
                val showLoading = result as Boolean
                // Only the end of loading matters: false redraws and shows the error, true does
                // nothing.
                if (!showLoading) {
                    presenter.updateView()
                    presenter.view.showError()
                }
            }

            UserProfileActionHandler.ACTION_PULL_TO_REFRESH_ERROR -> {
                val throwable = result as Throwable
                Logger.logException(throwable)
                presenter.updateView()
                presenter.view.showError()
            }

            else -> presenter.applyResult(result as UserProfileRetrieveInteractor.Result)
        }
    }

    companion object {

        /**
         * The five codes 0–4 are distinct; 4 has no branch in call, so reloadData's results reach
         * applyResult through else.
         */
        val ACTION_LOAD_CONTENT = 1
        val ACTION_RELOAD_DATA = 4
        val ACTION_TOGGLE_LOADING = 2
        val ACTION_PULL_TO_REFRESH_ERROR = 3
        val ACTION_BIG_PROFILE_IMAGE = 0
    }
}
