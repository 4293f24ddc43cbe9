/*
 * Predicate for ActivityDiaryDayItem values that ignores its argument and returns true, so
 * filtering with it keeps the whole list.
 */
package velrato.android.virtuagym.presentation.screen.diary.detail.presenter

import velrato.android.ui.activity.presentation.screen.activity.diary.day.model.ActivityDiaryDayItem

// Accepts every item.
internal object TrainingDetailsPresenterMapToPlayerItemsClosure : (ActivityDiaryDayItem) -> Boolean {
    override fun invoke(item: ActivityDiaryDayItem): Boolean = true
}
