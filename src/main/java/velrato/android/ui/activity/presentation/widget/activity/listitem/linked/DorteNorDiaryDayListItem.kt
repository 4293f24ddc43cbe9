package velrato.android.ui.activity.presentation.widget.activity.listitem.linked

import velrato.android.ui.activity.presentation.screen.activity.diary.day.model.ActivityDiaryDayItem

class DorteNorDiaryDayListItem(items: List<ActivityDiaryDayItem>) : DorteNorListItem<ActivityDiaryDayItem>(items) {

    var actionMode = ActivityDiaryDayItem.ActionMode.DEFAULT

    var skipUpdate = false

    var isSelected = false

    val planInstanceIds: Pair<Long, Long>
        get() = items[0].planInstanceIds

    val isPlanActivity: Boolean
        get() = items.any { it.isPlanActivity }
}
