/*
 * Routes a tapped diary list item to a detail screen chosen by its view type. Most branches
 * navigate at once with fields from the concrete item class. The steps branch first asks the
 * activity repository for that day's activity with the most steps from the item's external origin,
 * and opens it only if one is found. That lookup runs through singleIoMain, and its subscription
 * is kept in the interactor's shared CompositeSubscription. All dependencies are field-injected,
 * so injection must finish before onItemClicked is called.
 */
package velrato.android.virtuagym.presentation.screen.diary.overview.model

import velrato.android.activity_core.domain.db.activity.ActivityRepository
import velrato.android.activity_core.domain.db.activity.ActivityTable
import velrato.android.activity_core.domain.db.activity.applyStringAndIntFilter
import velrato.android.activity_core.domain.db.activity.create
import velrato.android.activity_core.domain.model.activityeditabledata.ActivityFlowConfig
import velrato.android.common.domain.UserDetails
import velrato.android.common.extensions.singleIoMain
import velrato.android.common.extensions.subscribeOnSuccess
import velrato.android.common.presentation.adapter.ListItem
import velrato.android.features.vod.presentation.screen.detail.view.VideoWorkoutDetailActivity
import velrato.android.virtuagym.presentation.navigation.Navigator
import velrato.android.virtuagym.presentation.screen.diary.detail.presenter.TrainingDetailsPresenter
import rx.subscriptions.CompositeSubscription
import javax.inject.Inject

class DiaryItemClickInteractor @Inject constructor() {

    @Inject
    lateinit var navigator: Navigator

    @Inject
    lateinit var activityRepository: ActivityRepository

    @Inject
    lateinit var userDetails: UserDetails

    /**
     * Gains one subscription per steps click; the owner of this interactor can unsubscribe pending
     * lookups through it.
     */
    val subscriptions = CompositeSubscription()

    fun onItemClicked(item: ListItem) {
        // Each branch casts the item to the class tied to its view type, so an item whose viewType
        // and class disagree throws ClassCastException; a view type with no branch does nothing.
        when (item.viewType) {
            // No item is passed here, so the details screen opens in SINGLE state from the
            // timestamp alone.
            4 -> navigator.openTrainingDetailsWithItem((item as DiaryEmptyItem).timestamp, TrainingDetailsPresenter.DisplayState.SINGLE, null)
            5 -> {
                val eventItem = item as DiaryEventItem
                navigator.openScheduleEventDetail(eventItem.eventId, eventItem.clubId)
            }
            DiaryWorkoutItem.VIEW_TYPE -> {
                val workoutItem = item as DiaryWorkoutItem
                // PLAN state receives the workout item itself along with its timestamp.
                navigator.openTrainingDetailsWithItem(workoutItem.timestamp, TrainingDetailsPresenter.DisplayState.PLAN, workoutItem)
            }
            DiaryVideoWorkoutItem.VIEW_TYPE -> {
                val videoWorkoutItem = item as DiaryVideoWorkoutItem

                // Opens without autoplay, passing the item's timestamp as the planned date and its
                // activity instance id as the session id.
                navigator.openVideoWorkoutDetail(
                    VideoWorkoutDetailActivity.Config(
                        videoWorkoutItem.remoteContentId,
                        contentType = videoWorkoutItem.contentType,
                        autoPlay = false,
                        plannedDate = videoWorkoutItem.timestamp,
                        sessionId = videoWorkoutItem.activityInstanceId
                    )
                )
            }
            DiarySingleActivitiesItem.VIEW_TYPE -> {
                val singleActivityItem = item as DiarySingleActivitiesItem
                navigator.openTrainingDetailsWithItem(singleActivityItem.timestamp, TrainingDetailsPresenter.DisplayState.SINGLE, singleActivityItem)
            }
            9 -> {
                val externalActivitiesItem = item as DiaryExternalActivitiesItem
                // External activities open in EXTERNAL state with only the timestamp and no item.
                navigator.openTrainingDetailsWithItem(externalActivitiesItem.timestamp, TrainingDetailsPresenter.DisplayState.EXTERNAL, null)
            }
            DiaryStepsItem.VIEW_TYPE -> {
                val stepsItem = item as DiaryStepsItem
                val externalOrigin = stepsItem.externalOrigin.technicalName
                val timestamp = stepsItem.timestamp
                val activeUserId = userDetails.activeUserId
                // Both bounds are inclusive in the query below, so an activity stamped exactly at
                // the start or end of the day matches.
                val startTime = timestamp.startOfDay().millis
                val endTime = timestamp.endOfDay().millis

                // Highest step count of the day for this external origin and user
                val query = create().apply {
                    from("actinst")
                    where(ActivityTable.TIMESTAMP)
                    greaterThanOrEqualsTo(startTime)
                    and(ActivityTable.TIMESTAMP)
                    isSmallerOrEqualTo(endTime)
                    and(ActivityTable.DELETED)
                    equalTo(0)
                    // Both sides are lowercased, so the origin match ignores case.
                    and("LOWER(" + ActivityTable.EXTERNAL_ORIGIN + ")")
                    equalTo(externalOrigin.lowercase())
                    // Limits rows to the active user's id through the shared filter helper.
                    applyStringAndIntFilter(this, ActivityTable.USER_ID, activeUserId)
                    // Sorting by steps in descending order with a limit of 1 keeps only the
                    // highest count; among equal counts the database's row order decides.
                    orderBy("${ActivityTable.STEPS} DESC")
                    limit(1)
                }

                val singleActivity = activityRepository
                    .queryActivities(query.build())
                    .map { activities -> activities.firstOrNull() }
                    .singleIoMain()

                subscriptions.add(singleActivity.subscribeOnSuccess { activity ->
                    if (activity != null) {
                        val config = ActivityFlowConfig.Builder().apply {
                            // Marks the activity flow config as opened from the diary.
                            isFromDiary = true
                        }.build()
                        navigator.openActivityDetail(activity.localId!!, activity.definitionId, config)
                    }
                })
            }
        }
    }
}
