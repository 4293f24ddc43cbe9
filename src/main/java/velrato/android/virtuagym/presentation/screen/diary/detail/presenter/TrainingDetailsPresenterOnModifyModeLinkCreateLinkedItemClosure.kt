/*
 * Builds one DorteNorDiaryDayListItem from a selection, keeping only its ActivityDiaryDayItem
 * elements.
 */
package velrato.android.virtuagym.presentation.screen.diary.detail.presenter

import velrato.android.ui.activity.presentation.screen.activity.diary.day.model.ActivityDiaryDayItem
import velrato.android.ui.activity.presentation.widget.activity.listitem.linked.DorteNorDiaryDayListItem

internal object TrainingDetailsPresenterOnModifyModeLinkCreateLinkedItemClosure :
    (List<Any?>) -> DorteNorDiaryDayListItem {
    override fun invoke(selectedItems: List<Any?>): DorteNorDiaryDayListItem {
        // Nulls and items of other types are dropped without notice, so an unmatched or empty
        // selection wraps an empty list.
        val diaryDayItems = selectedItems
            .mapNotNull { item -> item as? ActivityDiaryDayItem }
            .toMutableList()
        return DorteNorDiaryDayListItem(diaryDayItems)
    }
}
