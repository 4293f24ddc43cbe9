/*
 * Loads member notes of one type, or of every type when noteType is null, on an IO thread and
 * hands the result to NoteOverviewResultHandler on the main thread. That handler updates the view
 * and, after the first load, subscribes to sync bus events. A successful delete reloads the list,
 * and a finished sync reloads it through showTabTipAndLoad. Every subscription goes into one
 * CompositeSubscription that the presenter owns. The view must be assigned before any result
 * arrives.
 */
package velrato.android.virtuagym.presentation.screen.coach.client.note.overview.presenter

import velrato.android.coaching.domain.model.note.MemberNoteType
import velrato.android.common.data.rxjava.OnErrorLogException
import velrato.android.common.domain.UserDetails
import velrato.android.common.domain.sync.SyncBus
import velrato.android.common.domain.sync.worker.SyncWorkerManager
import velrato.android.common.extensions.singleIoMain
import velrato.android.common.extensions.subscribeOnSuccess
import velrato.android.common.presentation.base.Presenter
import velrato.android.virtuagym.domain.prefs.TabTipPrefsInteractor
import velrato.android.virtuagym.presentation.navigation.Navigator
import velrato.android.virtuagym.presentation.screen.coach.client.note.overview.model.NoteOverViewNoteItem
import velrato.android.virtuagym.presentation.screen.coach.client.note.overview.model.NoteOverviewInteractor
import velrato.android.virtuagym.presentation.screen.coach.client.note.overview.view.NoteOverviewView
import javax.inject.Inject
import rx.subscriptions.CompositeSubscription

class NoteOverviewPresenter @Inject constructor() : Presenter() {

    /**
     * Not injected; it must be assigned before results or sync events arrive, because the handler
     * and the sync action read it and an unset lateinit throws.
     */
    internal lateinit var view: NoteOverviewView
    @Inject
    internal lateinit var noteOverviewInteractor: NoteOverviewInteractor
    @Inject
    internal lateinit var syncBus: SyncBus
    @Inject
    internal lateinit var navigator: Navigator
    @Inject
    internal lateinit var userDetails: UserDetails
    @Inject
    internal lateinit var tabTipPrefsInteractor: TabTipPrefsInteractor
    @Inject
    internal lateinit var syncWorkerManager: SyncWorkerManager

    /**
     * Holds the load, delete and sync bus subscriptions together; NoteOverviewResultHandler also
     * adds its sync listeners here.
     */
    internal val subscriptions: CompositeSubscription = CompositeSubscription()

    /**
     * Passing a null value initializes this class for showing all notes.
     */
    internal var noteType: MemberNoteType? = null

    /** Set once the sync bus listeners are added (after the first load). */
    internal var listensToSyncs = false

    internal fun loadNotes() {
        // ON_NOTES_LOADED makes the handler cast the result to a list of note items. Errors are
        // only logged by OnErrorLogException, so the view keeps its previous state.
        subscriptions.add(noteOverviewInteractor.getNoteItems(noteType)
                .singleIoMain()
                .subscribe(NoteOverviewResultHandler(this,
                        NoteOverviewResultHandler.ON_NOTES_LOADED), OnErrorLogException()))
    }

    internal fun onNoteOptionSelected(item: NoteOverViewNoteItem) {
        // Deletes by item id. On success the row count is ignored and the whole list is reloaded,
        // rather than the item being removed locally.
        subscriptions.add(noteOverviewInteractor.deleteNote(item.id)
                .singleIoMain()
                .subscribeOnSuccess { numRowsAffected -> loadNotes() })
    }

    /**
     * Shows the tab tip if it is enabled, then loads the notes.
     */
    internal fun showTabTipAndLoad() {
        // Runs on every call while the pref is enabled, so the tip is shown again after each
        // finished sync as well.
        if (tabTipPrefsInteractor.isCoachNotesTabTipEnabled) {
            view.showTabTip()
        }
        loadNotes()
    }
}
