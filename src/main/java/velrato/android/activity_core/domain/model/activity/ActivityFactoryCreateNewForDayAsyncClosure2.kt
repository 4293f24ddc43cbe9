/*
 * Builds a new activity for a day as a coroutine body. It loads the definition, the previous done
 * activity (only when copying) and the next order for the day (only when none was given)
 * concurrently. It then has the factory create the activity, sets its calories for the user's
 * weight, and returns it paired with its definition.
 */
package velrato.android.activity_core.domain.model.activity

import velrato.android.activity_core.domain.model.activitydefinition.ActivityDefinition
import velrato.android.activity_core.domain.model.activityinfo.ActivityInfo
import velrato.android.common.data.unit.Timestamp
import velrato.android.common.domain.model.user.UserWeight
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll

internal class ActivityFactoryCreateNewForDayAsyncClosure2(
    private val weight: UserWeight,
    private val order: Int?,
    private val factory: ActivityFactory,
    private val day: Timestamp,
    private val definitionId: Long,
    private val copyFromPrevious: Boolean
) : suspend CoroutineScope.() -> ActivityInfo {

    override suspend fun invoke(scope: CoroutineScope): ActivityInfo {
        val userId = weight.userId
        var previousActivity: Activity? = null
        var definition: ActivityDefinition? = null
        // A non-null order passed in skips the next-order lookup; previousActivity stays null
        // unless copyFromPrevious is true.
        var newOrder = order
        // Load the definition, the previous activity and the next order in parallel
        listOf(
            scope.async { definition = factory.definitionRepository.findByRemoteIdAsync(definitionId) },
            scope.async { if (copyFromPrevious) previousActivity = factory.activityRepository.findMostRecentDoneAsync(userId, definitionId) },
            scope.async { if (newOrder == null) newOrder = factory.activityRepository.findNextOrderForDayAsync(userId, day) }
        ).awaitAll()

        // Reading the locals is only valid after awaitAll has joined all three writes; a null
        // definition or order throws here.
        val activity = factory.createActivity(previousActivity, definition!!, newOrder!!, day, weight)
        val activityInfo = ActivityInfo(activity = activity, definition = definition!!)
        val calories = factory.activityCalorieCalculator.calculateCaloriesForInfo(activityInfo, weight)
        // Calories are assigned before updateStats is called.
        activityInfo.activity!!.apply {
            this.calories = calories
            updateStats()
        }

        return activityInfo
    }
}
