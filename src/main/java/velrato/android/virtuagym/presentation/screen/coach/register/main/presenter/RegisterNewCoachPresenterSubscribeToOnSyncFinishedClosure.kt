/*
 * After a sync finishes, switches to the highest coach club id when needed, then completes
 * registration or shows a generic error.
 */
package velrato.android.virtuagym.presentation.screen.coach.register.main.presenter

import velrato.android.common.domain.sync.OnSyncFinishedAction
import velrato.android.common.extensions.singleIoMain
import rx.Single

class RegisterNewCoachPresenterSubscribeToOnSyncFinishedClosure(val presenter: RegisterNewCoachPresenter) : OnSyncFinishedAction() {

    override fun onSyncFinished() {
        // maxOrNull gives null for an empty id list, and the !! then throws.
        val clubId = presenter.userDetails.coachClubIds.maxOrNull()!!
        val switchClubSingle = if (presenter.userDetails.prefsUserId != clubId) {
            presenter.switchClubCoach.switchClubAndSync(clubId)
        } else {
            // When prefsUserId already equals that id, emits it at once without switching.
            Single.just(clubId)
        }
        val subscription = switchClubSingle.singleIoMain().subscribe(
            { _: Any? -> presenter.onRegistrationFinished() },
            { presenter.showErrorMessage(null) }
        )

        presenter.subscriptions.add(subscription)
    }
}
