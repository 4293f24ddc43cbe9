/*
 * Feeds a user profile from an Rx stream into the statistics card presenter. With id 0, a null
 * profile marks the statistics unavailable, while a present one pushes its four totals and reveals
 * the loaded content. Any other id ignores the value and marks them unavailable.
 */
package app.statistics.card

import velrato.android.common.domain.model.userprofile.UserProfile
import velrato.android.virtuagym.presentation.widget.card.statistics.presenter.StatisticsCardPresenter
import rx.functions.Action1

class StatisticsProfileHandler(
    private val id: Int,
    private val presenter: StatisticsCardPresenter,
) : Action1<Any?> {
    override fun call(obj: Any?) {
        when (id) {
            0 -> {
                val profile = obj as UserProfile?
                if (profile == null) {
                    presenter.onStatisticsUnavailable()
                } else {
                    // Missing totals count as 0, so a profile with no recorded workouts still
                    // shows the card with zeros.
                    presenter.setTotalWorkouts(profile.totalWorkouts ?: 0L)
                    presenter.setTotalMinutes(profile.totalMinutes ?: 0L)
                    presenter.setTotalKcal(profile.totalKcal ?: 0L)
                    presenter.setTotalDistance(profile.totalDistance ?: 0L)
                    presenter.view.hideLoader()
                    presenter.view.showStatistics()
                    presenter.view.showContent()
                }
            }
            else -> presenter.onStatisticsUnavailable()
        }
    }

}
