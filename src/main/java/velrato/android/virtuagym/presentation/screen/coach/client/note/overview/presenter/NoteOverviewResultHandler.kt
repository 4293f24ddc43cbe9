package velrato.android.virtuagym.presentation.screen.coach.client.note.overview.presenter

import velrato.android.virtuagym.presentation.screen.coach.client.note.overview.model.NoteOverViewNoteItem
import rx.functions.Action1

/**
 * Handles the loaded notes and the sync bus events of the note overview.
 */
internal class NoteOverviewResultHandler(val presenter: NoteOverviewPresenter, val caseId: Int) : Action1<Any> {


    override fun call(result: Any?) {
        when (caseId) {
            // The unchecked cast relies on ON_NOTES_LOADED handlers only being subscribed to the
            // note item stream.
            ON_NOTES_LOADED -> setStateWithNotes((result as List<NoteOverViewNoteItem>))
            // No-connection and HTTP errors both end up just hiding the loading indicator; the
            // else branch covers ON_HTTP_ERROR.
            ON_SYNC_FINISHED -> presenter.view.hideLoading()
            else -> presenter.view.hideLoading()

        }
    }

    private fun setStateWithNotes(itemItems: List<NoteOverViewNoteItem>) {
        // An empty result still sets the count to 0 so a count shown from an earlier load is
        // replaced.
        if (itemItems.isEmpty()) {
            presenter.view.setNoteCount(0)
            presenter.view.showEmptyView()
            presenter.view.showEmptyMessage()
        } else {
            presenter.view.setNoteCount(itemItems.size)
            presenter.view.showNotesList()
            presenter.view.setNotes(itemItems)
            presenter.view.hideEmptyView()
        }

        // The sync bus is listened to from the first successful load on; a later load (after a
        // delete or a finished sync) adds no more listeners, each of which would reload the notes
        // on every sync (and listen once more).
        if (presenter.listensToSyncs) return
        presenter.listensToSyncs = true
        presenter.subscriptions.add(presenter.syncBus.subscribeSyncFinished(NoteOverviewSyncFinishedAction
        (presenter)))
        presenter.subscriptions.add(
                presenter.syncBus.subscribeNoConnectionError(Action1 { NoteOverviewResultHandler(
                presenter, ON_SYNC_FINISHED).call(it) }))

        presenter.subscriptions.add(
                presenter.syncBus.subscribeHttpError(Action1 { NoteOverviewResultHandler(
                presenter, ON_HTTP_ERROR).call(it) }))
    }

    companion object {
        internal val ON_NOTES_LOADED = 0

        internal val ON_SYNC_FINISHED = 1

        internal val ON_HTTP_ERROR = 2
    }
}
