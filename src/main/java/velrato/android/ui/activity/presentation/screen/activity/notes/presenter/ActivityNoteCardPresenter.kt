package velrato.android.ui.activity.presentation.screen.activity.notes.presenter

import velrato.android.common.presentation.base.Presenter
import javax.inject.Inject

// Keeps the note a card shows, so it survives rebinding the card.
class ActivityNoteCardPresenter @Inject constructor() : Presenter() {

    var note: String? = null
}
