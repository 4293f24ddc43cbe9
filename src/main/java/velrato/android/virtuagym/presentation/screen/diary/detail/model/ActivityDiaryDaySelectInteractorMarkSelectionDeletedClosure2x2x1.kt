/*
 * Suspend lambda that marks an already typed ActivityDiaryDayItem as deleted through the
 * interactor when a coroutine invokes it. Unlike the ListItem closure it needs no cast, and it
 * also ignores the scope.
 */
package velrato.android.virtuagym.presentation.screen.diary.detail.model

import velrato.android.ui.activity.presentation.screen.activity.diary.day.model.ActivityDiaryDayItem
import kotlinx.coroutines.CoroutineScope

internal class ActivityDiaryDaySelectInteractorMarkSelectionDeletedClosure2x2x1(
  val activityDiaryDaySelectInteractor: ActivityDiaryDaySelectInteractor,
  val activityDiaryDayItem: ActivityDiaryDayItem
) : suspend (CoroutineScope) -> Unit {

  override suspend fun invoke(scope: CoroutineScope) {
    activityDiaryDaySelectInteractor.markDeleted(activityDiaryDayItem)
  }
}
