/*
 * Reconciles activitiesFromGoogleFit with newSyncedActivities by matching localId and returns the
 * Int from the final insert. A matched activity whose key fields differ takes the synced values
 * and is updated by localId. An unmatched activity is marked deleted. Matched entries are removed
 * from the caller's newSyncedActivities, so only unmatched synced activities are reordered and
 * inserted at the end.
 */
package velrato.android.virtuagym.domain.googlefit

import velrato.android.activity_core.domain.model.activity.Activity
import velrato.android.common.extensions.forEachParallel
import kotlinx.coroutines.CoroutineScope

internal class GoogleFitActivityInteractorApplyGoogleFitDatabaseChangesClosure2(
    private val newSyncedActivities: MutableList<Activity>,
    private val activitiesFromGoogleFit: List<Activity>,
    private val interactor: GoogleFitActivityInteractor
) : suspend (CoroutineScope) -> Int
{

    override suspend fun invoke(scope: CoroutineScope): Int
    {
        // Put this in two lists, one for activities that need a DB update,
        // and one for activities that need to be marked as deleted
        val activitiesToUpdate = ArrayList<Activity>()
        val activitiesToMarkAsDeleted = ArrayList<Activity>()
        for (activity in activitiesFromGoogleFit) {
            // Only the first synced activity with the same localId counts as the match. A
            // duplicate localId stays in the list and is inserted later.
            val matchingExistingActivity: Activity? = newSyncedActivities.find { activity.localId == it.localId };
            if (matchingExistingActivity != null) {
                // Removing the match keeps it from being inserted again as a new row at the end.
                newSyncedActivities.remove(matchingExistingActivity)

                // Check if the relevant fields were changed.
                val fieldsChanged: Boolean = !(
                    activity.remoteId == matchingExistingActivity.remoteId &&
                    activity.intensity == matchingExistingActivity.intensity &&
                    (activity.duration.getTotalSeconds()) == (matchingExistingActivity.duration.getTotalSeconds()) &&
                    activity.timestamp?.millis == matchingExistingActivity.timestamp?.millis &&
                    activity.endTime?.millis == matchingExistingActivity.endTime?.millis)

                // The change check is true if any one of remoteId, intensity, total duration
                // seconds, timestamp millis or endTime millis differs. Two null timestamps count
                // as equal.
                if (fieldsChanged) {
                    activity.timestamp = matchingExistingActivity.timestamp
                    activity.duration = matchingExistingActivity.duration
                    activity.intensity = matchingExistingActivity.intensity
                    // Stats are recomputed only after timestamp, duration and intensity have been
                    // copied, so they use the synced values.
                    activity.updateStats()
                    // A null remoteId on the synced side never clears an existing one.
                    matchingExistingActivity.remoteId?.let { activity.remoteId = it }

                    activitiesToUpdate.add(activity)
                }
            } else {
                // No synced counterpart exists, so the activity is marked deleted rather than
                // removed.
                activitiesToMarkAsDeleted.add(activity);
            }
        }


        activitiesToUpdate.forEachParallel { activityToUpdate ->
            interactor.activityDataMapper.updateByLocalIdAsync(activityToUpdate, null)
        };
        activitiesToMarkAsDeleted.forEachParallel { activity ->
            interactor.activityDataMapper.markAsDeletedAsync(activity)
        };

        // Re-apply the correct ordering to the new activities list
        val newSyncedActivitiesWithCorrectOrdering = GoogleFitActivityInteractor.applyOrderForDay(interactor, newSyncedActivities);
        // Only the synced activities left unmatched reach here, after applyOrderForDay has ordered
        // them.
        return interactor.activityDataMapper.insertActivitiesAsync(newSyncedActivitiesWithCorrectOrdering)
    }
}
