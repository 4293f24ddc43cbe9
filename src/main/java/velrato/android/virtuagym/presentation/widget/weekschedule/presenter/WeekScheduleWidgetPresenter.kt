/*
 * Loads the week's diary schedule for a widget and tells a passive View whether to show the list
 * or an empty state. The host sets view, then calls onViewResumed, which launches loadData in the
 * presenter's scope. loadData fetches items from weekDiaryInteractor and switches the list and
 * empty-state views as a pair.
 */
package velrato.android.virtuagym.presentation.widget.weekschedule.presenter

import velrato.android.common.presentation.adapter.ListItem
import velrato.android.common.presentation.base.Presenter
import velrato.android.virtuagym.presentation.navigation.Navigator
import velrato.android.virtuagym.presentation.screen.diary.overview.model.DiaryItemClickInteractor
import velrato.android.virtuagym.presentation.widget.weekschedule.model.WeekDiaryBus
import velrato.android.virtuagym.presentation.widget.weekschedule.model.WeekDiaryInteractor
import kotlinx.coroutines.launch
import javax.inject.Inject

class WeekScheduleWidgetPresenter @Inject constructor() : Presenter() {

    @Inject
    lateinit var weekDiaryInteractor: WeekDiaryInteractor

    @Inject
    lateinit var diaryItemClickInteractor: DiaryItemClickInteractor

    @Inject
    lateinit var navigator: Navigator

    @Inject
    lateinit var weekDiaryBus: WeekDiaryBus

    /**
     * Must be assigned before loadData runs, or the lateinit access throws.
     */
    lateinit var view: View

    suspend fun loadData() {
        val items = weekDiaryInteractor.getDiaryWeekSchedule(2)
        // Each branch shows one of the list and the empty state and hides the other, so exactly
        // one of them stays visible.
        if (!items.isEmpty()) {
            view.showList()
            view.hideEmptyState()
            view.showItems(items)
        } else {
            view.hideList()
            view.showEmptyState()
        }
    }

    fun onViewResumed() {
        scope.launch {
            loadData()
        }
    }

    interface View {
        fun showItems(items: List<ListItem>)
        fun hideList()
        fun showList()
        fun showEmptyState()
        fun hideEmptyState()
    }
}
