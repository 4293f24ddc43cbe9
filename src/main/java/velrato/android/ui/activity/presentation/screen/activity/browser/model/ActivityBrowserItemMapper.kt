/*
 * Turns a database cursor row into an ActivityBrowserItem. Most fields come from getters inherited
 * from ActivityItemMapper. The subtitle getter is overridden to read primary muscle groups, and
 * the thumbnail fallback is always the default activity drawable.
 */
package velrato.android.ui.activity.presentation.screen.activity.browser.model

import android.database.Cursor
import velrato.android.common.data.Mapper
import velrato.android.common.data.db.CursorHelper
import velrato.android.ui.activity.presentation.widget.activity.listitem.ActivityItemMapper
import velrato.android.virtuagym.pro.lasalle45.R
import javax.inject.Inject

class ActivityBrowserItemMapper @Inject constructor() : ActivityItemMapper(), Mapper.CursorMapper<ActivityBrowserItem> {

    // The primary muscle groups are shown as the subtitle.
    override fun getSubtitle(cursor: Cursor): String {
        // A null column value becomes an empty string, because the item's subtitle is non-null.
        return CursorHelper.getString(cursor, "musc_prim") ?: ""
    }

    /**
     * Reads only the row the cursor currently points at. It never moves the cursor.
     */
    override fun fromCursor(cursor: Cursor): ActivityBrowserItem {
        return ActivityBrowserItem(
            getActivityDefinitionRemoteId(cursor),
            getThumbnailId(cursor),
            R.drawable.ic_activity_default,
            getTitle(cursor),
            getSubtitle(cursor),
            getEquipment(cursor),
            isPro(cursor)
        )
    }
}
