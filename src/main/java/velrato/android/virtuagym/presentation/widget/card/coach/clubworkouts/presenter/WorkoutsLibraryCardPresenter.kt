/*
 * A presenter that loads up to ten workouts for a card and hands them to its View. It shows the
 * card when the list is non-empty and hides it when the list is empty or the load fails. The same
 * loadData call also subscribes to the shared workout click bus and opens the detail screen for a
 * clicked workout. Both subscriptions live in one CompositeSubscription, which is cleared at the
 * start of each load and by stopObservingDatabase. The view must be set before loadData, because
 * both callbacks dereference it.
 */
package velrato.android.virtuagym.presentation.widget.card.coach.clubworkouts.presenter

import rx.functions.Action1
import velrato.android.common.data.unit.Timestamp
import velrato.android.common.extensions.subscribeSubject
import velrato.android.common.extensions.singleIoMain
import velrato.android.common.presentation.adapter.ListItem
import velrato.android.common.presentation.base.Presenter
import velrato.android.virtuagym.presentation.navigation.Navigator
import velrato.android.virtuagym.presentation.screen.workout.browser.main.model.WorkoutBus
import velrato.android.virtuagym.presentation.widget.card.coach.clubworkouts.model.WorkoutsCardRetrieveInteractor
import rx.subscriptions.CompositeSubscription
import javax.inject.Inject

class WorkoutsLibraryCardPresenter @Inject constructor() : Presenter() {

    @Inject
    lateinit var navigator: Navigator

    @Inject
    lateinit var retrieveInteractor: WorkoutsCardRetrieveInteractor

    @Inject
    lateinit var workoutBus: WorkoutBus

    private val subscriptions = CompositeSubscription()

    /**
     * This is lateinit, so reading it before the card assigns it throws
     * UninitializedPropertyAccessException.
     */
    lateinit var view: View

    interface View {
        fun showItems(workouts: List<ListItem>)
        fun hideCard()
        fun showCard()
    }

    /**
     * clear, unlike unsubscribe, leaves the CompositeSubscription usable, so a later loadData can
     * add to it again.
     */
    fun stopObservingDatabase() = subscriptions.clear()

    fun loadData() {
        subscriptions.clear()

        // The card shows at most 10 workouts
        val retrieveListObservable = retrieveInteractor.getCardWorkouts(10)

        val subscription = retrieveListObservable
            .singleIoMain()
            .subscribe({ workouts ->
                if (workouts.isNotEmpty()) {
                    view.showItems(workouts)
                    view.showCard()
                } else {
                    view.hideCard()
                }
            }, { error ->
                view.hideCard()
            })

        // Every call clears earlier subscriptions first, so only the latest load and click-bus
        // subscription stay alive in the CompositeSubscription.
        subscriptions.add(subscription)

        // Handle workout clicks
        val workoutClickSubscription = WorkoutBus.sOnWorkoutListItemClicked.subscribeSubject(Action1 { workout ->
            navigator.openWorkoutDetail(workout.elraLorLocalId, Timestamp.now())
        })
        subscriptions.add(workoutClickSubscription)
    }
}
