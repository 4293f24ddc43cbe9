/*
 * Drives the home plan screen: it shows the event from a calendar redirect with a delayed
 * confirmation text, reloads habits and the greeting on refresh, and can queue a full sync that
 * reloads habits afterwards. Results reach the screen only through the View interface, which must
 * be assigned to view before any method runs, and most work first checks view.isViewActive().
 * Habit loading and confirmations run as coroutines in presenterScope, so their view calls happen
 * after the calling method has returned. The flags habitsPending and habitsRevealed let the habit
 * reveal animation play once and then keep it off while habitsRevealed stays true.
 */
package velrato.android.virtuagym.presentation.screen.home.myplan.presenter

import velrato.android.common.data.analytics.AnalyticsScreen
import velrato.android.common.data.analytics.FirebaseAnalyticsInteractor
import velrato.android.common.data.unit.Timestamp
import velrato.android.common.domain.UserDetails
import velrato.android.common.domain.model.club.ClubFeatures
import velrato.android.common.domain.sync.SyncBus
import velrato.android.common.domain.sync.worker.SyncWorker
import velrato.android.common.domain.sync.worker.SyncWorkerManager
import velrato.android.common.extensions.observeWorkState
import velrato.android.common.presentation.base.ScreenPresenter
import velrato.android.common.presentation.widget.confirmation.model.ConfirmationTextFactory
import velrato.android.features.habits.domain.HabitCompletedDialogInteractor
import velrato.android.features.habits.domain.HabitInteractor
import velrato.android.features.habits.domain.HabitWeekInteractor
import velrato.android.features.habits.domain.model.habit.HabitWeek
import velrato.android.ui.activity.presentation.screen.activity.browser.Flow
import velrato.android.virtuagym.domain.sync.worker.FitnessSyncWorkerType
import velrato.android.virtuagym.presentation.navigation.Navigator
import velrato.android.virtuagym.presentation.screen.diary.overview.model.DiaryEventItemInteractor
import velrato.android.virtuagym.presentation.screen.diary.overview.model.DiaryModifiedActivitiesData
import velrato.android.virtuagym.presentation.screen.diary.overview.model.DiarySingleActivitiesItem
import velrato.android.virtuagym.presentation.screen.diary.overview.model.DiaryVideoWorkoutItem
import velrato.android.virtuagym.presentation.screen.diary.overview.model.DiaryWorkoutItem
import velrato.android.virtuagym.presentation.widget.calendar.view.CalendarWidget
import velrato.android.virtuagym.pro.lasalle45.R
import javax.inject.Inject
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import rx.subscriptions.CompositeSubscription

class HomeMyPlanPresenter @Inject constructor() : ScreenPresenter() {

    /**
     * The screen implements this interface, and its isViewActive() result decides whether
     * analytics, habit loading and the reveal animation run.
     */
    interface View {
        fun showConfirmationMessage(message: String)
        fun showEmptyState()
        fun showContent()
        fun allowNextCalendarUpdate()
        fun showLoadingState()
        fun animateHabits()
        fun showErrorState()
        fun showUserName(name: String, isFirstHabit: Boolean)
        fun hideLoading()
        fun isViewActive(): Boolean
        fun hideUserName()
        fun showUserNameLoader()
        fun showCalendarEvent(data: DiaryModifiedActivitiesData, openMonthView: Boolean)
        fun showHabitsLoading()
        fun showEmptyHabits()
    }

    @Inject
    lateinit var clubFeatures: ClubFeatures
    @Inject
    lateinit var habitCompletedDialogInteractor: HabitCompletedDialogInteractor
    @Inject
    lateinit var habitWeekInteractor: HabitWeekInteractor
    @Inject
    lateinit var habitInteractor: HabitInteractor
    @Inject
    lateinit var analyticsInteractor: FirebaseAnalyticsInteractor
    @Inject
    lateinit var syncWorkerManager: SyncWorkerManager
    @Inject
    lateinit var diaryEventItemInteractor: DiaryEventItemInteractor
    @Inject
    lateinit var navigator: Navigator
    @Inject
    lateinit var userDetails: UserDetails
    @Inject
    lateinit var confirmationTextFactory: ConfirmationTextFactory
    @Inject
    lateinit var syncBus: SyncBus

    lateinit var view: View

    /**
     * Becomes true right after the reveal animation plays. While it is true, animateHabits does
     * nothing and loadHabitsHistory no longer marks a reveal as pending.
     */
    var habitsRevealed: Boolean = false

    /**
     * Becomes true when the user has no habits yet, which means a reveal should play once the view
     * is active. animateHabits does nothing while this is false.
     */
    var habitsPending: Boolean = false

    val subscriptions = CompositeSubscription()

    /**
     * observeWorkState gets three callbacks. Only the first reloads habits and shows content,
     * while the one that receives a SyncWorker.SyncFailure and the last one only hide the loader.
     */
    fun queueFullSync() {
        syncWorkerManager.enqueueSync(FitnessSyncWorkerType.FULL_SYNC.type).observeWorkState(
            {
                view.hideLoading()
                loadHabitsHistory()
                view.showContent()
            },
            { _: SyncWorker.SyncFailure ->
                view.hideLoading()
            },
            {
                view.hideLoading()
            }
        )
    }

    /**
     * The calendar's next update is allowed again and the event is shown before any
     * confirmation. The confirmation text depends on diaryViewType, and for type 5 on the event
     * flow as well. Other values show only the event.
     */
    fun onCalendarRedirect(data: CalendarWidget.RedirectData) {
        view.allowNextCalendarUpdate()
        view.showCalendarEvent(data.diaryData, data.openMonthView)
        when (data.diaryData.diaryViewType) {
            // The factory builds the text from both the number of added activities and their
            // timestamp.
            DiarySingleActivitiesItem.VIEW_TYPE -> {
                showConfirmation(
                    confirmationTextFactory.getAddedActivitiesText(
                        data.diaryData.amountOfActivities,
                        data.diaryData.timestamp
                    )
                )
            }
            DiaryWorkoutItem.VIEW_TYPE -> {
                showConfirmation(
                    confirmationTextFactory.resourceRetriever.getString(R.string.confirmation_added_workout)
                )
            }
            // In this branch eventFlow decides the text: a booked flow gives the joined text and a
            // cancelled flow gives the cancelled text. Any other flow shows the event with no
            // message.
            5 -> {
                when (data.diaryData.eventFlow) {
                    Flow.EVENT_BOOKED -> {
                        showConfirmation(
                            confirmationTextFactory.getJoinedEventText(
                                data.diaryData.eventName,
                                data.diaryData.timestamp
                            )
                        )
                    }
                    Flow.EVENT_CANCELLED -> {
                        showConfirmation(
                            confirmationTextFactory.getCancelledEventText(
                                data.diaryData.eventName,
                                data.diaryData.timestamp
                            )
                        )
                    }
                    else -> {
                    }
                }
            }
            DiaryVideoWorkoutItem.VIEW_TYPE -> {
                // The video-workout string is filled with the day label that the factory makes
                // from this timestamp.
                val timestamp = data.diaryData.timestamp
                showConfirmation(
                    confirmationTextFactory.resourceRetriever.getString(
                        R.string.confirmation_added_video_workout,
                        confirmationTextFactory.getDayLabel(timestamp)
                    )
                )
            }
            else -> {
            }
        }
    }

    /**
     * animateHabits runs right after loadHabitsHistory so it can play a reveal that an earlier
     * load left pending, for example one marked while the view had become inactive.
     */
    fun refresh() {
        trackCalendarScreen()
        loadHabitsHistory()
        animateHabits()
        view.showContent()
        // Past event activities are marked done in their own coroutine, so refresh returns without
        // waiting for that work.
        if (clubFeatures.isEventsEnabled()) {
            presenterScope.launch {
                diaryEventItemInteractor.markEventActivitiesInPast3MonthsDone()
            }
        }
    }

    fun showUserName(needsAnimation: Boolean) {
        val userName = userDetails.firstName
        // A first name of "-" counts as no name, so the name is only hidden.
        if (userName.isNotEmpty() && userName != "-") {
            // With animation, the loader is shown first and true is passed as isFirstHabit.
            // Without animation, the name is hidden first and false is passed.
            if (needsAnimation) {
                view.showUserNameLoader()
                view.showUserName(userName, true)
            } else {
                view.hideUserName()
                view.showUserName(userName, false)
            }
        } else {
            view.hideUserName()
        }
    }

    fun trackCalendarScreen() {
        // Screen views are logged only while the view is active, so refreshes of a hidden screen
        // are not counted.
        if (view.isViewActive()) {
            analyticsInteractor.logScreen(AnalyticsScreen.HOME_CALENDAR)
        }
    }

    fun showConfirmation(message: String) {
        // An empty text shows nothing. Any other text appears 500 ms later from a coroutine, after
        // onCalendarRedirect has already shown the event.
        if (message.isNotEmpty()) {
            presenterScope.launch {
                delay(500)
                view.showConfirmationMessage(message)
            }
        }
    }

    fun animateHabits() {
        // The reveal plays only if it is pending, has not played yet and the view is active. If
        // the view is inactive, both flags stay unchanged so a later call can still play it.
        if (!habitsPending) {
            return
        }

        if (habitsRevealed) {
            return
        }

        if (view.isViewActive()) {
            view.animateHabits()
            habitsRevealed = true
        }
    }

    fun loadHabitsHistory() {
        // While the view is inactive this returns at once, so neither the name nor the habits are
        // updated.
        if (!view.isViewActive()) {
            return
        }

        if (clubFeatures.isHabitsEnabled()) {
            presenterScope.launch {
                // If the user has habits, this week's enabled habits are read for today and the
                // name is animated if any of them is enabled. If not, the reveal is marked pending
                // and the name is left unchanged.
                if (habitInteractor.hasHabits()) {
                    presenterScope.launch {
                        val weekHabits = habitWeekInteractor.getEnabledHabitsForWeek(Timestamp.today())
                        notifyHabitsCompleted(weekHabits)
                        showUserName(needsAnimation = weekHabits.any { weekHabit -> weekHabit.habit.enabled })
                    }
                } else {
                    if (!habitsRevealed) {
                        habitsPending = true
                        animateHabits()
                    }
                }
            }
        } else {
            // When habits are off for the club, the name is shown without animation and no habit
            // data is read.
            showUserName(needsAnimation = false)
        }
    }

    fun enableDefaultHabits() {
        presenterScope.launch {
            // These calls are suspend calls made one after another, so the week is read only after
            // the defaults have been enabled and the loading state is shown.
            habitInteractor.enableDefaultHabits()
            view.showHabitsLoading()
            val weekHabits = habitWeekInteractor.getEnabledHabitsForWeek(Timestamp.today())
            notifyHabitsCompleted(weekHabits)
        }
    }

    /**
     * Both habit loads pass the fetched week to habitCompletedDialogInteractor through this
     * method.
     */
    private suspend fun notifyHabitsCompleted(weekHabits: List<HabitWeek>) {
        habitCompletedDialogInteractor.shouldShowConfirmationDialog(weekHabits)
    }

    companion object {}
}
