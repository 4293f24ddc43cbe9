/*
 * Wraps one markDeleted call as a suspend lambda over a CoroutineScope, so deleting a list item
 * can run in a coroutine; the scope argument is ignored.
 */
package velrato.android.virtuagym.presentation.screen.diary.detail.model

import velrato.android.common.presentation.adapter.ListItem
import velrato.android.ui.activity.presentation.screen.activity.diary.day.model.ActivityDiaryDayItem
import kotlinx.coroutines.CoroutineScope

internal class ActivityDiaryDaySelectInteractorMarkSelectionDeletedClosure2x1(
  val activityDiaryDaySelectInteractor: ActivityDiaryDaySelectInteractor,
  val listItem: ListItem
) : suspend (CoroutineScope) -> Unit {

  override suspend fun invoke(scope: CoroutineScope) {
    // Throws ClassCastException unless the list item is an ActivityDiaryDayItem.
    activityDiaryDaySelectInteractor.markDeleted(listItem as ActivityDiaryDayItem)
  }
}
