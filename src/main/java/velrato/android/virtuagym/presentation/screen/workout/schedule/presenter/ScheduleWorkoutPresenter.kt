/*
 * Presenter for scheduling a workout. bindView stores the view and looks up the ElraLor record by
 * the view's local id to show an end date. scheduleWorkout loads the same record and runs
 * ScheduleWorkoutFunction on it, handing the result to NameEditResponseHandler;
 * handleScheduleResult then logs an analytics action and closes the view. bindView must run before
 * scheduleWorkout because view is lateinit.
 */
package velrato.android.virtuagym.presentation.screen.workout.schedule.presenter

import app.dialog.name.NameEditResponseHandler
import rx.Single
import rx.subscriptions.CompositeSubscription
import velrato.android.activity_core.domain.db.elralor.ElraLorRepository
import velrato.android.activity_core.domain.db.planinstance.PlanInstanceRepository
import velrato.android.common.data.analytics.AnalyticsEvent
import velrato.android.common.data.analytics.FirebaseAnalyticsInteractor
import velrato.android.common.data.rxjava.OnErrorLogException
import velrato.android.common.data.unit.Timestamp
import velrato.android.common.domain.UserDetails
import velrato.android.common.extensions.singleIoMain
import velrato.android.common.extensions.subscribeOnSuccess
import velrato.android.common.presentation.base.Presenter
import velrato.android.ui.activity.presentation.screen.workout.detail.model.ScheduleWorkout
import velrato.android.ui.activity.presentation.screen.workout.detail.model.ScheduleWorkoutFunction
import velrato.android.virtuagym.presentation.screen.workout.ScheduleOptions
import javax.inject.Inject

class ScheduleWorkoutPresenter @Inject constructor() : Presenter() {

    @Inject
    lateinit var userDetails: UserDetails

    @Inject
    lateinit var scheduleWorkout: ScheduleWorkout

    @Inject
    lateinit var elraLorRepository: ElraLorRepository

    @Inject
    lateinit var planInstanceRepository: PlanInstanceRepository

    @Inject
    lateinit var analyticsInteractor: FirebaseAnalyticsInteractor

    lateinit var view: View

    /**
     * Every lookup started by this presenter is added here.
     */
    val subscriptions = CompositeSubscription()

    fun bindView(view: View) {
        this.view = view
        subscriptions.add(elraLorRepository.findById(view.elraLorLocalId).singleIoMain().subscribeOnSuccess {
            // The end date is the start plus repeat weeks minus one day: repeat 2 gives start plus
            // 13 days, and repeat 0 gives the day before the start.
            view.showEndDate(view.startDate.plusDays(it.repeat * 7 - 1))
        })
    }

    fun scheduleWorkout(options: ScheduleOptions) {
        // startDate, endDate and selectedDays must all be set, otherwise !! throws
        // NullPointerException.
        val startDate = options.startDate!!
        val schedule = ScheduleWorkoutFunction(options.userWeights, this, startDate, options.endDate!!, options.selectedDays!!)
        // flatMap casts the result of schedule.call to Single, and any other result throws
        // ClassCastException; errors go to OnErrorLogException.
        subscriptions.add(elraLorRepository.findById(view.elraLorLocalId)
            .flatMap { schedule.call(it) as Single<*> }
            .singleIoMain()
            .subscribe(NameEditResponseHandler(this, options.userWeights, startDate), OnErrorLogException()))
    }

    /**
     * Implemented by the screen: the local id and the start date are read by bindView and
     * scheduleWorkout, showEndDate gets the computed date, and closeWithResult is called once
     * scheduling succeeds.
     */
    interface View {
        val elraLorLocalId: Long
        val startDate: Timestamp
        fun showEndDate(endDate: Timestamp)
        fun closeWithResult()
    }

    companion object {
        @JvmStatic
        fun handleScheduleResult(presenter: ScheduleWorkoutPresenter, userWeights: List<*>, startDate: Timestamp, result: Pair<*, *>) {
            // The analytics event is logged before the view is asked to close.
            presenter.analyticsInteractor.logAction(AnalyticsEvent.ACTION_ADD_WORKOUT)
            presenter.view.closeWithResult()
        }
    }
}
