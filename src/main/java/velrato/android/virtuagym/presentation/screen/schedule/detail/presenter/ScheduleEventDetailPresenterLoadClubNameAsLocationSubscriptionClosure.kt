/*
 * Callback that shows a given club name as the event's location on the presenter's view.
 */
package velrato.android.virtuagym.presentation.screen.schedule.detail.presenter

internal class ScheduleEventDetailPresenterLoadClubNameAsLocationSubscriptionClosure(private val presenter: ScheduleEventDetailPresenter) : (String) -> Unit {

    override fun invoke(clubName: String) {
        presenter.view.showLocationName(clubName)
    }
}
