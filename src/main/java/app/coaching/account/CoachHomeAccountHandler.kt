/*
 * Dispatches one Rx callback to the coach home account presenter's view by its fixed id. Id 0
 * takes an image upload success flag, id 1 an upload error, and any other id a request for the
 * image picker.
 */
package app.coaching.account

import velrato.android.virtuagym.presentation.screen.coach.home.account.presenter.CoachHomeAccountPresenter
import rx.functions.Action1

class CoachHomeAccountHandler(
    private val id: Int,
    private val presenter: CoachHomeAccountPresenter,
) : Action1<Any?> {
    override fun call(value: Any?) {
        when (id) {
            0 -> {
                value as Boolean
                presenter.view.refreshUserProfileCard()
                // The profile card is refreshed even when the upload failed; a false flag then
                // also shows the upload error.
                if (!value) {
                    presenter.view.showUploadImageError()
                }
            }
            1 -> {
                value as Throwable
                presenter.view.showUploadImageError()
            }
            else -> when {
                presenter.networkDetector.isConnected() -> presenter.view.showImagePicker()
                else -> presenter.view.showNetworkError()
            }
        }
    }

}
