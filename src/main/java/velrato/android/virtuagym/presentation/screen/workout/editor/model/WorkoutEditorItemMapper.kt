/*
 * Turns one cursor row into a WorkoutEditorActivityItem. The inherited ActivityItemMapper getters
 * read the display fields, the day id is read straight from the day column, and the injected
 * ActivityMapper builds the full Activity from that same row. activityMapper is field-injected, so
 * fromCursor needs injection to have run first.
 */
package velrato.android.virtuagym.presentation.screen.workout.editor.model

import android.database.Cursor
import velrato.android.activity_core.domain.db.activity.ActivityTable
import velrato.android.activity_core.domain.model.activity.ActivityMapper
import velrato.android.common.data.Mapper
import velrato.android.common.data.db.CursorHelper
import velrato.android.ui.activity.presentation.widget.activity.listitem.ActivityItemMapper
import velrato.android.virtuagym.pro.lasalle45.R
import javax.inject.Inject

class WorkoutEditorItemMapper  @Inject constructor() : ActivityItemMapper(), Mapper.CursorMapper<WorkoutEditorActivityItem> {

    @Inject
    lateinit var activityMapper: ActivityMapper

    override fun fromCursor(cursor: Cursor): WorkoutEditorActivityItem {
        val dayId = CursorHelper.getInt(cursor, ActivityTable.DAY_ID)

        val localId: Long = getActivityLocalId(cursor)
        val activityDefinitionRemoteId: Long = getActivityDefinitionRemoteId(cursor)
        val thumbnail: String? = getThumbnailId(cursor)
        val title: String? = getTitle(cursor)
        val subtitle: String? = getSubtitle(cursor)
        val equipment: String? = getEquipment(cursor)
        val isPro: Boolean = isPro(cursor)
        val type: Int = getTypeId(cursor)
        // Reads the cursor at the same position as the getters above, so the item and its Activity
        // describe one row.
        val activity = activityMapper.fromCursor(cursor)

        // Every item gets the default activity drawable as its fallback image.
        return WorkoutEditorActivityItem(localId, activityDefinitionRemoteId,
                thumbnail, R.drawable.ic_activity_default, title, subtitle, equipment,
                isPro, dayId, type, activity)

    }
}
