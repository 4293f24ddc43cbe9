/*
 * Callback that shows a loaded club's name as the event's location; a null club leaves the view
 * unchanged.
 */
package velrato.android.virtuagym.presentation.screen.schedule.detail.presenter

import velrato.android.common.domain.model.club.Club

internal class ScheduleEventDetailPresenterLoadClubNameAsLocationSubscriptionClosure2(private val presenter: ScheduleEventDetailPresenter) : (Club?) -> Unit {

    override fun invoke(club: Club?) {
        if (club != null) {
            presenter.view.showLocationName(club.name)
        }
    }
}
