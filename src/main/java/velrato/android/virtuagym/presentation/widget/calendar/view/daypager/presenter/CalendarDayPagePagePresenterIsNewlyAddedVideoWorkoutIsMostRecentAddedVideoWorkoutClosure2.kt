/*
 * Reports whether the given video workout has the largest activityInstanceId among the list's
 * video workouts, with every other list entry counted as 0.
 */
package velrato.android.virtuagym.presentation.widget.calendar.view.daypager.presenter

import velrato.android.common.presentation.adapter.ListItem
import velrato.android.virtuagym.presentation.screen.diary.overview.model.DiaryVideoWorkoutItem

internal class CalendarDayPagePagePresenterIsNewlyAddedVideoWorkoutIsMostRecentAddedVideoWorkoutClosure2(
	private val items: List<ListItem>,
	private val item: DiaryVideoWorkoutItem
) : () -> Boolean {

	override operator fun invoke(): Boolean {
		val largestId = items.map {
			(it as? DiaryVideoWorkoutItem)?.activityInstanceId ?: 0L
		}.maxBy {
			it
		}

		// For ids [3, 0, 7] and an item id of 7, the maximum is 7, so the result is true.
		return (largestId == item.activityInstanceId)
	}

}
