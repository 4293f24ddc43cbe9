package velrato.android.common.domain.sync.task.fooddefinition

import velrato.android.ui.activity.presentation.screen.activity.diary.day.model.ActivityDiaryDayItem
import velrato.android.virtuagym.presentation.screen.diary.detail.presenter.TrainingDetailsPresenter
import rx.functions.Action1

/** Once the one-rep maxes of today's strength items are computed, shows the list again with them. */
class OneRepMaxResultAction(private val presenter: TrainingDetailsPresenter, private val dayItems: List<ActivityDiaryDayItem>) : Action1<Any?> {
    override fun call(results: Any?) {
        presenter.view.showItems(presenter.displayedItems)
    }
}
