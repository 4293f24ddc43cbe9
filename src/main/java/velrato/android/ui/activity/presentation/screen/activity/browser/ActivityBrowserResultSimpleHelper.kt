/*
 * Turns the intent returned by the activity browser into saved activities, plus a summary of what
 * was saved. onActivityResult reads the serialized ActivityBrowserResult and logs its optional
 * analytics event. It then dispatches on the resolved type to one of three save paths. Each path
 * uses the timestamp from the flow config if one is set, otherwise the caller's default day. Each
 * returns a Result holding that day, the saved activities and the user count. All four @Inject
 * fields must be filled before any method runs.
 */
package velrato.android.ui.activity.presentation.screen.activity.browser

import android.content.Intent
import velrato.android.activity_core.domain.model.activity.Activity
import velrato.android.activity_core.domain.model.activityeditabledata.ActivityEditableData
import velrato.android.common.data.analytics.FirebaseAnalyticsInteractor
import velrato.android.common.data.unit.Timestamp
import velrato.android.common.domain.UserDetails
import velrato.android.ui.activity.domain.model.activity.ActivityEditableDataSaveInteractor
import velrato.android.ui.activity.domain.model.activity.ActivityMultipleSaveInteractor
import velrato.android.ui.activity.presentation.screen.activity.browser.view.ActivityBrowserResult
import javax.inject.Inject

/**
 * Saves the activities picked in the activity browser on the chosen day for the chosen users.
 */
class ActivityBrowserResultSimpleHelper @Inject constructor() {

    @Inject
    lateinit var editableDataSaveInteractor: ActivityEditableDataSaveInteractor

    @Inject
    lateinit var activityMultipleSaveInteractor: ActivityMultipleSaveInteractor

    @Inject
    lateinit var userDetails: UserDetails

    @Inject
    lateinit var analyticsInteractor: FirebaseAnalyticsInteractor

    /**
     * Returns null when data is null or the result code is not RESULT_OK. Otherwise it suspends
     * until the chosen save completes and returns its Result.
     */
    suspend fun onActivityResult(resultCode: Int, data: Intent?, defaultSelectedDay: Timestamp): Result? {
        data?.let { intent ->
            if (resultCode == android.app.Activity.RESULT_OK) {
                // This is a non-null cast, so a missing extra or one of another type throws
                // instead of returning null.
                val result = intent.getSerializableExtra("extra_activity_browser_result") as ActivityBrowserResult
                // The event is logged before saving, so it is recorded even if the save later
                // throws.
                result.actionEvent?.let { actionEvent ->
                    analyticsInteractor.logActionWithParameters(actionEvent.event, actionEvent.payload)
                }
                return when (result.resolveType()) {
                    // editableData is forced with !!, so a SINGLE_ACTIVITY result without editable
                    // data throws NullPointerException.
                    ActivityBrowserResult.Type.SINGLE_ACTIVITY -> onAddActivityToActiveUser(result.editableData!!, defaultSelectedDay)
                    ActivityBrowserResult.Type.SINGLE_ACTIVITY_MASS_ASSIGN -> onAddActivityToUsers(result, defaultSelectedDay)
                    ActivityBrowserResult.Type.MULTI_SELECT -> onAddActivities(result, defaultSelectedDay)
                }
            }
        }
        return null
    }

    suspend fun onAddActivities(result: ActivityBrowserResult, selectedDay: Timestamp): Result {
        // This throws NullPointerException if a MULTI_SELECT result carries no selection.
        val selection = result.selection!!
        // An empty user list falls back to the current user's userWeight, so amountOfUsers here is
        // at least 1. For example, no users in the config means one save for the active user.
        val users = selection.flowConfig.users.ifEmpty { listOf(userDetails.userWeight) }
        val selectedDayFinal = selection.flowConfig.timestamp ?: selectedDay
        val ids = selection.activityDefinitionRemoteIds
        val savedActivities = activityMultipleSaveInteractor.saveAsNewActivitiesOnDayForUsers(
            userWeights = users,
            expandedActivityIds = ids,
            dateTime = selectedDayFinal,
            trainingSessionId = null
        )
        return Result(
            day = selectedDayFinal,
            activities = savedActivities,
            amountOfUsers = users.size
        )
    }

    /**
     * Saves only for the current user's userWeight, which is why amountOfUsers is fixed at 1.
     */
    suspend fun onAddActivityToActiveUser(editableData: ActivityEditableData, selectedDay: Timestamp): Result {
        val dayOnSaveActivity = editableData.flowConfig.timestamp ?: selectedDay
        val savedActivity = editableDataSaveInteractor.saveAsNewActivityOnDay(
            activeData = editableData,
            timestamp = dayOnSaveActivity,
            userWeight = userDetails.userWeight
        )
        return Result(
            day = dayOnSaveActivity,
            activities = listOf(savedActivity),
            amountOfUsers = 1
        )
    }

    suspend fun onAddActivityToUsers(result: ActivityBrowserResult, selectedDay: Timestamp): Result {
        val singleResult = result.editableData!!
        val singleResultConfig = singleResult.flowConfig
        // Unlike onAddActivities, an empty user list is passed on unchanged here, so amountOfUsers
        // can be 0.
        val users = singleResultConfig.users
        val selectedDayFinal = singleResultConfig.timestamp ?: selectedDay
        val savedActivities = editableDataSaveInteractor.saveAsNewActivityOnDayForUsers(
            users = users,
            activeData = singleResult,
            timestamp = selectedDayFinal
        )
        return Result(
            day = selectedDayFinal,
            activities = savedActivities,
            amountOfUsers = users.size
        )
    }

    /**
     * A plain class rather than a data class, so two Results are equal only if they are the same
     * instance.
     */
    class Result(val day: Timestamp, val activities: List<Activity>, val amountOfUsers: Int)
}
