/*
 * Fetches the active user's profile through the retrieve interactor and turns its totals for
 * activities, duration, calories and distance into one item for the view. The subscription is kept
 * in subscriptions.
 */
package velrato.android.virtuagym.presentation.widget.card.statistics.presenter

import velrato.android.common.data.unit.DistanceUnit
import velrato.android.common.domain.UserDetails
import velrato.android.common.domain.conversion.DistanceConverter
import velrato.android.common.domain.model.club.ClubFeatures
import velrato.android.common.extensions.singleIoMain
import velrato.android.common.presentation.base.Presenter
import velrato.android.common.presentation.resource.ResourceRetriever
import velrato.android.virtuagym.presentation.widget.activitystatisticstotal.ActivityStatisticsTotalItem
import velrato.android.virtuagym.presentation.widget.card.statistics.model.StatisticsCardRetrieveInteractor
import javax.inject.Inject
import android.util.Log
import rx.functions.Action1
import rx.subscriptions.CompositeSubscription

/**
 * Loads the active user's all-time totals for the statistics card.
 */
class StatisticsCardPresenter @Inject constructor() : Presenter() {

    interface View {
        fun showStatistics(item: ActivityStatisticsTotalItem)
    }

    @Inject lateinit var distanceUnit: DistanceUnit
    @Inject lateinit var distanceConverter: DistanceConverter
    @Inject lateinit var clubFeatures: ClubFeatures
    @Inject lateinit var userDetails: UserDetails
    @Inject lateinit var resourceRetriever: ResourceRetriever
    @Inject lateinit var retrieveInteractor: StatisticsCardRetrieveInteractor

    /**
     * Must be assigned before loadData's result arrives, because the success action reads it.
     */
    lateinit var view: View
    val subscriptions = CompositeSubscription()

    fun loadData() {
        // The user id is read when loadData is called, so a later switch of active user needs
        // another call. A null profile shows nothing, and a failure is only logged under the
        // StatisticsCardPresenter tag, so the view keeps whatever it showed before.
        subscriptions.add(retrieveInteractor.retrieveProfile(userDetails.activeUserId).singleIoMain().subscribe(Action1 { profile ->
            profile?.let { view.showStatistics(ActivityStatisticsTotalItem(it.totalActivities, it.totalDuration, it.totalCalories, it.totalDistance)) }
        }, Action1 { error -> Log.e("StatisticsCardPresenter", "Failed to retrieve profile", error) }))
    }
}
