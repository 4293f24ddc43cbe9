/*
 * Loads at most 20 activity definitions from the local database for an explore card, running on
 * the IO dispatcher so callers can suspend off the main thread. The query asks for activity
 * definitions with the all_equipment key and leaves out classes. It runs as a raw database
 * operation, and the injected mapper turns each cursor row into an ActivityBrowserItem.
 */
package velrato.android.virtuagym.presentation.widget.activity.explore.model

import android.database.Cursor
import velrato.android.common.data.db.operation.AsyncDatabaseOperation
import velrato.android.common.data.db.operation.RawDatabaseOperation
import velrato.android.logging.Logger
import velrato.android.ui.activity.domain.repository.ActivityQueryBuilder
import velrato.android.ui.activity.presentation.screen.activity.browser.model.ActivityBrowserItem
import velrato.android.ui.activity.presentation.screen.activity.browser.model.ActivityBrowserItemMapper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import javax.inject.Inject
import kotlin.math.min

class ActivitiesExploreItemInteractor @Inject constructor() {

    @Inject
    lateinit var mapper: ActivityBrowserItemMapper

    suspend fun getActivities(): List<ActivityBrowserItem> = withContext(Dispatchers.IO) {
        val activityDefinitionsQuery = ActivityQueryBuilder(ActivityQueryBuilder.ResultType.ACTIVITY_DEFINITION).apply {
            equipmentKeys = setOf("all_equipment")
            excludeClasses = true
        }
        val operation: AsyncDatabaseOperation<Cursor> = RawDatabaseOperation(activityDefinitionsQuery.buildQuery())
        val cursor = operation.execute()
        val activities = mutableListOf<ActivityBrowserItem>()
        val count = cursor.count
        // Only the first 20 positions are visited. With 35 rows, positions 0 to 19 are mapped;
        // with 7 rows, all 7 are mapped; with none, the list stays empty.
        if (count > 0) {
            (0 until count).toList().take(min(count, 20)).forEach {
                // A row that fails to move or map is logged and skipped, so one bad row still
                // leaves the others in the result.
                try {
                    cursor.moveToPosition(it)
                    activities.add(mapper.fromCursor(cursor))
                } catch (e: Exception) {
                    Logger.log(e)
                }
            }
        }
        // The cursor is closed once all chosen rows are read, and the list may hold fewer than 20
        // items.
        cursor.close()
        activities
    }
}
