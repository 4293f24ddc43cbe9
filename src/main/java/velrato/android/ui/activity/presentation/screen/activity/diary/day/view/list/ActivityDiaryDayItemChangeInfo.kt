package velrato.android.ui.activity.presentation.screen.activity.diary.day.view.list

// Payloads of partial row updates of the diary list.
class ActivityDiaryDayItemChangeInfo {

    enum class ChangeAction {
        SELECTION_CHANGED
    }
}
