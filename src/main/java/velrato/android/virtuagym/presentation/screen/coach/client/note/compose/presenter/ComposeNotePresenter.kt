/*
 * Drives the compose-note screen. It shows the avatar and name from UserDetails, loads an existing
 * note when the view supplies a local id, and saves either that edited note or a new one.
 * attachView must run before saveNote, because saveNote reads the lateinit view and the note
 * loaded there. Loading and saving are added to one CompositeSubscription, which the view clears.
 * When a save succeeds, it queues the coach-selected-client sync and closes the view.
 */
package velrato.android.virtuagym.presentation.screen.coach.client.note.compose.presenter

import velrato.android.activity_core.domain.db.activity.ActivityResultMapper
import velrato.android.activity_core.domain.db.activity.create
import velrato.android.coaching.domain.db.note.MemberNoteRepository
import velrato.android.coaching.domain.model.note.MemberNote
import velrato.android.coaching.domain.model.note.MemberNoteType
import velrato.android.common.VelratoAppBase
import velrato.android.common.data.analytics.FirebaseAnalyticsInteractor
import velrato.android.common.data.unit.Timestamp
import velrato.android.common.domain.UserDetails
import velrato.android.common.domain.sync.worker.SyncWorkerManager
import velrato.android.common.extensions.singleIoMain
import velrato.android.common.extensions.subscribeOnSuccess
import velrato.android.common.presentation.base.ScreenPresenter
import velrato.android.virtuagym.domain.sync.worker.FitnessSyncWorkerType
import velrato.android.virtuagym.presentation.screen.coach.client.note.compose.model.ComposeNoteSaveInteractor
import javax.inject.Inject
import rx.subscriptions.CompositeSubscription

class ComposeNotePresenter @Inject constructor() : ScreenPresenter() {
    @Inject lateinit var composeNoteSaveInteractor: ComposeNoteSaveInteractor
    @Inject lateinit var userDetails: UserDetails
    @Inject lateinit var noteRepository: MemberNoteRepository
    @Inject lateinit var analyticsInteractor: FirebaseAnalyticsInteractor
    @Inject lateinit var syncWorkerManager: SyncWorkerManager

    interface View {
        val localNoteId: Long?
        val selectedTypePosition: Int
        val noteText: String
        fun close()
        fun showAvatar(avatarUrl: String)
        fun showUsername(username: String)
        fun setNoteText(note: String)
        fun focusNoteInput()
    }

    /**
     * The activity clears this on pause, which unsubscribes pending loads and saves. A save still
     * in flight then neither queues a sync nor closes the screen.
     */
    val subscriptions = CompositeSubscription()
    lateinit var view: View

    /**
     * This is set only when attachView loaded an existing note, and while it is non-null saveNote
     * stores this object instead of a new one.
     */
    var note: MemberNote? = null

    fun attachView(view: View) {
        this.view = view
        view.showAvatar(userDetails.avatarUrl)
        view.showUsername(userDetails.displayName)

        // With no local id, the screen composes a new note, so nothing is loaded and the input
        // stays empty.
        view.localNoteId?.let { localNoteId ->
            val queryBuilder = create()
            queryBuilder.from("member_note")
            queryBuilder.where("_id")
            queryBuilder.isEqualTo(localNoteId)
            subscriptions.add(
                noteRepository.queryNotes(queryBuilder.build())
                    .map(ActivityResultMapper.FIRST_MEMBER_NOTE)
                    .singleIoMain()
                    .subscribeOnSuccess {
                        note = it
                        this.view.setNoteText(it.text)
                    }
            )
        }
    }

    fun saveNote() {
        // The spinner position indexes MemberNoteType.values() directly, so the activity must list
        // the options in the same enum order.
        val memberNoteType = MemberNoteType.values()[view.selectedTypePosition]
        val newNoteText = view.noteText

        // The new note uses the selected member's ids, the primary club id and the author details
        // held by the save interactor, and is stamped with the current time twice.
        var single = composeNoteSaveInteractor.memberNoteDataMapper.insertNotes(
            mutableListOf(
                MemberNote(
                    null,
                    null,
                    composeNoteSaveInteractor.coachClientRepository.selectedLocalMemberId,
                    composeNoteSaveInteractor.coachClientRepository.selectedMemberId,
                    VelratoAppBase.prefs.primaryClubId,
                    Timestamp.Factory.now(),
                    newNoteText,
                    memberNoteType.technicalValue,
                    composeNoteSaveInteractor.userDetails.avatarUrl,
                    composeNoteSaveInteractor.userDetails.displayName,
                    composeNoteSaveInteractor.userDetails.localUserId.toLong(),
                    Timestamp.Factory.now(),
                    false,
                    true
                )
            )
        ).singleIoMain()

        // When editing, the loaded note is stored instead of a new one
        note?.let { note ->
            note.text = newNoteText
            note.type = memberNoteType.technicalValue
            // The edited note is marked dirty and given a fresh modification time before
            // insertNotes stores it again.
            note.isDirty = true
            note.timestampModified = Timestamp.Factory.now()
            single = composeNoteSaveInteractor.memberNoteDataMapper.insertNotes(mutableListOf(note)).singleIoMain()
        }

        // Only success is handled. The selected-client sync is queued before the screen closes.
        subscriptions.add(single.subscribeOnSuccess {
            syncWorkerManager.enqueueSync(FitnessSyncWorkerType.COACH_SELECTED_CLIENT_SYNC.type)
            view.close()
        })
    }
}
