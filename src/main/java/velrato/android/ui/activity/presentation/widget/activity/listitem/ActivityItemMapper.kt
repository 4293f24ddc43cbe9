/*
 * Gives subclasses one reader per column of a row cursor, each looking the column up by name (_id,
 * actdefid, thumbnail and so on) through CursorHelper. The injected fields are not used here and
 * are left to subclasses.
 */
package velrato.android.ui.activity.presentation.widget.activity.listitem

import android.database.Cursor
import velrato.android.common.data.db.CursorHelper
import velrato.android.common.domain.UserDetails
import velrato.android.common.domain.conversion.DurationFormatter
import velrato.android.common.presentation.resource.ResourceRetriever
import javax.inject.Inject

// Reads the activity and activity definition columns that every activity list row shows.
abstract class ActivityItemMapper {

    @Inject
    lateinit var resourceRetriever: ResourceRetriever

    @Inject
    lateinit var userDetails: UserDetails

    @Inject
    lateinit var durationFormatter: DurationFormatter

    fun getActivityLocalId(cursor: Cursor): Long = CursorHelper.getLong(cursor, "_id")

    fun getActivityDefinitionRemoteId(cursor: Cursor): Long = CursorHelper.getLong(cursor, "actdefid")

    fun getThumbnailId(cursor: Cursor): String? = CursorHelper.getString(cursor, "thumbnail")

    fun getTitle(cursor: Cursor): String? = CursorHelper.getString(cursor, "name")

    /**
     * Open so that a subclass can take the subtitle from a column other than musc_prim.
     */
    open fun getSubtitle(cursor: Cursor): String? = CursorHelper.getString(cursor, "musc_prim")

    fun getEquipment(cursor: Cursor): String? = CursorHelper.getString(cursor, "equipment")

    /**
     * Only a stored 1 counts as pro; 0 or any other value gives false.
     */
    fun isPro(cursor: Cursor): Boolean = CursorHelper.getInt(cursor, "pro") == 1

    fun getTypeId(cursor: Cursor): Int = CursorHelper.getInt(cursor, "activitytype")
}
