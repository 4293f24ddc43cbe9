/*
 * Lists the four actions the calendar sheet can offer. Each action pairs a string key, which the
 * adapter uses to match rows, with an icon and a label that are shown in its row.
 */
package velrato.android.virtuagym.presentation.widget.calendar.view.filter

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import velrato.android.virtuagym.pro.lasalle45.R

enum class CalendarActionsOptionItem(
        val technicalName: String,
        @DrawableRes val iconResId: Int,
        @StringRes val descriptionResId: Int
) {
    MARK_AS_DONE("mark_as_done", R.drawable.ic_check, R.string.mark_as_done),
    MOVE("move", R.drawable.ic_calendar, R.string.menu_move),
    DUPLICATE("duplicate", R.drawable.ic_duplicate, R.string.menu_duplicate),
    DELETE("delete", R.drawable.ic_delete, R.string.menu_delete)
    ;
}
