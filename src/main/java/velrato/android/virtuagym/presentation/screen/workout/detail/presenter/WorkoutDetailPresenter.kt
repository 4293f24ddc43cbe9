/*
 * Runs a workout plan's detail screen. loadData fetches the plan by the view's localId, stores it
 * in result, and uses it to set the view's title, thumbnail, menu options and analytics. The
 * delete, duplicate and schedule handlers read result, so a successful load must come before them;
 * only openScheduleScreen checks that result is initialized. Every Rx subscription goes into the
 * shared subscriptions composite. When hasReachedFreeLimit is true, scheduling does not happen at
 * once: the handler stores the action in userWeightsCallback and calls navigator.onCoachDismissed.
 */
package velrato.android.virtuagym.presentation.screen.workout.detail.presenter

import android.content.Intent
import velrato.android.activity_core.domain.db.elralor.DispatchingFunc1
import velrato.android.activity_core.domain.db.elralor.ElraLorDataMapper
import velrato.android.activity_core.domain.db.elralor.ElraLorRepository
import velrato.android.activity_core.domain.model.activityeditabledata.ActivityFlowConfig
import velrato.android.common.data.analytics.AnalyticsParameterBuilder
import velrato.android.common.data.analytics.AnalyticsParameterEvent
import velrato.android.common.data.analytics.AnalyticsScreen
import velrato.android.common.data.analytics.FirebaseAnalyticsInteractor
import velrato.android.common.data.unit.Timestamp
import velrato.android.common.domain.UserDetails
import velrato.android.common.domain.model.user.UserWeight
import velrato.android.common.domain.sync.SyncBus
import velrato.android.common.extensions.subscribeOnSuccess
import velrato.android.common.extensions.subscribeWithAction
import velrato.android.common.extensions.singleIoMain
import velrato.android.common.presentation.adapter.ListItem
import velrato.android.common.presentation.base.ScreenPresenter
import velrato.android.common.presentation.navigation.ActivityTransition
import velrato.android.logging.Logger
import velrato.android.ui.activity.presentation.screen.workout.detail.model.CopyWorkout
import velrato.android.ui.activity.presentation.screen.workout.detail.model.ScheduleWorkout
import velrato.android.ui.activity.presentation.screen.workout.detail.model.WorkoutDetailActivityItem
import velrato.android.ui.activity.presentation.screen.workout.detail.model.WorkoutDetailRetrieveInteractor
import velrato.android.ui.activity.presentation.widget.activity.listitem.linked.DorteNorListItem
import velrato.android.virtuagym.presentation.navigation.Navigator
import velrato.android.virtuagym.presentation.screen.workout.browser.main.model.WorkoutInteractor
import velrato.android.virtuagym.presentation.screen.workout.schedule.view.ScheduleWorkoutActivity
import velrato.android.virtuagym.pro.lasalle45.R
import rx.Single
import rx.subscriptions.CompositeSubscription
import java.io.Serializable
import javax.inject.Inject

class WorkoutDetailPresenter @Inject constructor() : ScreenPresenter() {

	@Inject lateinit var navigator: Navigator
	@Inject lateinit var syncBus: SyncBus
	@Inject lateinit var retrieveInteractor: WorkoutDetailRetrieveInteractor
	@Inject lateinit var elraLorDataMapper: ElraLorDataMapper
	@Inject lateinit var copyWorkout: CopyWorkout
	@Inject lateinit var userDetails: UserDetails
	@Inject lateinit var scheduleWorkout: ScheduleWorkout
	@Inject lateinit var elraLorRepository: ElraLorRepository
	@Inject lateinit var analyticsInteractor: FirebaseAnalyticsInteractor
	@Inject lateinit var workoutInteractor: WorkoutInteractor
	/**
	 * Must be assigned before loadData or any handler runs, since they all read from or call into
	 * the view.
	 */
	lateinit var view: WorkoutDetailPresenter.View

	/**
	 * Set only by loadData after a non-null retrieval; reading it earlier throws because it is
	 * lateinit.
	 */
	lateinit var result: WorkoutDetailRetrieveInteractor.Result

	/**
	 * Holds the deferred schedule action that the FAB and schedule handlers set when the free
	 * limit applies; this class assigns it but never invokes it.
	 */
	var userWeightsCallback: ((userWeights: List<UserWeight>) -> Unit)? = null

	/**
	 * A [CompositeSubscription] that Keeps track of all our event listeners.
	 */
	val subscriptions = CompositeSubscription()

	/**
	 * Builds a read-only flow config with the workout read-only message and opens the item's
	 * activity by its local id and definition remote id.
	 */
	fun openReadOnlyWorkout(item: WorkoutDetailActivityItem) {
		val config = ActivityFlowConfig.Builder().apply {
			readOnly = true
			errorResId = R.string.activity_read_only_message_workout
			primaryEditable = true
		}.build()
		navigator.openActivityDetail(item.activityLocalId, item.activityDefinitionRemoteId, config)
	}

	fun deleteWorkout() {
		// Marks result.elraLor deleted off the main thread, then closes the screen on success.
		val subscription = elraLorDataMapper.markDeleted(result.elraLor)
				.singleIoMain()
				.subscribeOnSuccess { navigator.finishActivity() }
		subscriptions.add(subscription)
	}

	fun onDuplicateButtonClicked() {
		val subscription = workoutInteractor.countWorkouts()
				.subscribeOnSuccess { countWorkouts ->

					// Free users may not copy once they own a workout, nor copy a pro-only workout.
					if (!userDetails.isProMember() && (countWorkouts >= 1 || result.elraLor.proOnly)) {
						// E.g. a free user with count 0 and a plan that is not pro-only proceeds
						// to copy; the same user with count 1, or any pro-only plan, gets the
						// dialog.
						view.showUpgradeDialog()
						return@subscribeOnSuccess
					}

					// The copy chain is added to the same composite, and the screen finishes with
					// the copy's localId, which must be non-null or !! throws.
					subscriptions.add(copyWorkout.copyPlanAndActivities(result.elraLor)
							.singleIoMain()
							.subscribeWithAction { copiedElraLor ->
								view.finishWithElraLor(copiedElraLor.localId!!)
							})
				}

		subscriptions.add(subscription)
	}

	/**
	 * Always leads to the schedule screen, whether the plan has one day or several, unlike
	 * onScheduleButtonClicked.
	 */
	fun onFabButtonClicked() {
		if (hasReachedFreeLimit()) {
			userWeightsCallback = {
				openScheduleScreen(it)
			}
			navigator.onCoachDismissed()
		} else {
			openScheduleScreen(listOf(userDetails.userWeight))
		}
	}

	/**
	 * Multi-day plans open the schedule screen and single-day plans are saved directly; in the
	 * free-limit case the callback reads hasMultipleDays only when it finally runs.
	 */
	fun onScheduleButtonClicked() {
		if (hasReachedFreeLimit()) {
			userWeightsCallback = {
				if (result.hasMultipleDays) {
					openScheduleScreen(it)
				} else {
					saveScheduledWorkout(it)
				}
			}
			navigator.onCoachDismissed()
		} else {
			if (result.hasMultipleDays) {
				openScheduleScreen(listOf(userDetails.userWeight))
			} else {
				saveScheduledWorkout(listOf(userDetails.userWeight))
			}
		}
	}

	/**
	 * Reloads the plan by view.localId and passes it, with the weights and this presenter, to
	 * DispatchingFunc1, whose result is cast to a Single; on completion progress is hidden and the
	 * screen closes.
	 */
	fun saveScheduledWorkout(userWeights: List<UserWeight>) {
		view.showProgress()
		subscriptions.add(elraLorRepository.findById(view.localId)
				.flatMap { DispatchingFunc1(userWeights, this).call(it) as Single<*> }
				.subscribeWithAction {
					view.hideProgress()
					navigator.finishActivity()
				})
	}

	fun openScheduleScreen(userWeights: List<UserWeight>) {
		// Does nothing at all until loadData has stored a result.
		if (::result.isInitialized) {
			val elraLor = result.elraLor
			val date = view.startDate
			val localId = elraLor.localId!!

			val intent = Intent(navigator.activity, ScheduleWorkoutActivity::class.java).apply {
				putExtra("extra_workout_user_weights", userWeights as Serializable)
				putExtra("extra_workout_start_date", date.millis)
				putExtra("extra_plan_definition_local_id", localId)
			}

			// Request code 22 tags the result returned by the schedule screen.
			navigator.startActivityForResultWithTransition(intent, 22, ActivityTransition.PUSH_IN_FROM_RIGHT)
		}
	}

	fun hasReachedFreeLimit(): Boolean {
		// True only when the user has coaching features and activeUserId is zero or negative.
		return userDetails.hasCoachingFeatures() && userDetails.activeUserId <= 0
	}

	fun loadData() {
		val subscription = retrieveInteractor.retrieve(view.localId)
				.singleIoMain()
				.subscribeOnSuccess { result ->
					if (result != null) {
						this.result = result

						view.showItems(result.items)


						val elraLor = result.elraLor
						val remoteId = elraLor.remoteId

						Logger.debug(remoteId.toString() + "", "Plan Definition Remote Id")

						// A null or empty thumbnail becomes an empty string.
						val thumbnailUrl = if (elraLor.thumbnail.isNullOrEmpty()) "" else elraLor.thumbnail!!

						view.setTitle(elraLor.name)
						view.showThumbnail(thumbnailUrl)

						if (elraLor.proOnly) {
							view.showReadOnlyState()
						} else {
							view.showEditableState()
						}

						// Amount of activities with possible linked activities.
						val amountOfActivities = result.items.count { it is WorkoutDetailActivityItem || it is DorteNorListItem<*> }

						// E.g. a plan whose items include no activity or linked item shows no
						// action button.
						if (amountOfActivities > 0) {
							view.showActionButton()
						}

						// Editing is offered only for the user's own plans that have no clubId,
						// while deleting is offered for any plan of the user's own.
						if (elraLor.isMine && elraLor.clubId == null) {
							view.showEditOption()
						}

						if (elraLor.isMine) {
							view.showDeleteOption()
						}

						view.showDuplicateOption()

						if (result.hasMultipleDays) {
							view.showRemoveOption()
							view.showScheduleOptions()
						} else {
							view.showNoScheduleOptions()
							view.showAddToScheduleOption()
						}

						// An empty title is logged as "undefined" and a null remoteId as "0".
						val title = if (result.title.isNotEmpty()) result.title else "undefined"
						val parameters = AnalyticsParameterBuilder()
						parameters.addParameter(AnalyticsParameterEvent.CONTENT_NAME, title)
						parameters.addParameter(AnalyticsParameterEvent.CONTENT_ID, "${remoteId ?: 0}")
						analyticsInteractor.logScreenWithParameters(AnalyticsScreen.WORKOUT_DETAIL, parameters)
					}
				}

		subscriptions.add(subscription)
	}

	companion object

	/**
	 * Callbacks the presenter drives; startDate and localId are read as inputs when scheduling and
	 * loading.
	 */
	interface View {

		val startDate: Timestamp
		val localId: Long
		fun setTitle(title: String)
		fun showThumbnail(thumbnail: String)

		fun showReadOnlyState()
		fun showDeleteConfirmation()
		fun showEditableState()

		fun showProgress()
		fun hideProgress()
		fun showItems(items: List<ListItem>)
		fun showActionButton()
		fun showEditOption()
		fun showDeleteOption()
		fun finishWithElraLor(elraLorLocalId: Long)
		fun showUpgradeDialog()
		fun finish()
		fun showSessionCount(sessionCount: Int)
		fun showRemoveOption()
		fun showScheduleOptions()
		fun showNoScheduleOptions()
		fun showAddToScheduleOption()
		fun showDuplicateOption()
	}
}
