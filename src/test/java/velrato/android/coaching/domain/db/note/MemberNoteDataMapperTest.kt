/*
 * Checks how MemberNoteDataMapper merges a coach's pulled notes with the notes already stored.
 * Notes are first written with insertNotes. Then savePullResponse gets the downloaded notes
 * together with a CoachClient. textsOf reads the table directly, so the tests see exactly which
 * rows remain.
 */
package velrato.android.coaching.domain.db.note

import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import velrato.android.coaching.domain.model.client.CoachClient
import velrato.android.coaching.domain.model.note.MemberNote
import velrato.android.coaching.domain.model.note.MemberNoteMapper
import velrato.android.common.data.unit.Timestamp
import velrato.android.virtuagym.Virtuagym

/** A coach's download of a member's notes replaces that member's synced notes and keeps the unsent ones. */
// The table belongs to the coach flavour's database (R.bool.has_coaching_features), created here as that one does.
@RunWith(RobolectricTestRunner::class)
class MemberNoteDataMapperTest {

    /**
     * The note table is created while app is set up, which happens before dataMapper is built, so
     * it exists before any write.
     */
    private val app = ApplicationProvider.getApplicationContext<Virtuagym>()
        .also { MemberNoteTable().onCreate(it.database.writableDatabase) }
    private val dataMapper = MemberNoteDataMapper().also { it.mapper = MemberNoteMapper() }

    /**
     * Only the remote id, member id, text and dirty flag change; dirty marks an edit that has not
     * been sent yet.
     */
    private fun note(remoteId: Long?, memberId: Long, text: String, dirty: Boolean) = MemberNote(
        null, remoteId, 1L, memberId, 7L, Timestamp.fromMillis(1000L), text, "general", null, null, 3L,
        Timestamp.fromMillis(1000L), false, dirty
    )

    /**
     * The texts come back as a set, so these checks ignore row order but not which rows are
     * present.
     */
    private fun textsOf(memberId: Long) = app.database.readableDatabase.rawQuery(
        "select ${MemberNoteTable.COLUMN_TEXT} from ${MemberNoteTable.NAME} where ${MemberNoteTable.COLUMN_MEMBER_ID} = ?",
        arrayOf(memberId.toString())
    ).use { c -> generateSequence { if (c.moveToNext()) c.getString(0) else null }.toSet() }

    @Test
    fun pullReplacesTheMembersSyncedNotesButKeepsUnsentEditsAndOtherMembers() {
        dataMapper.insertNotes(mutableListOf(
            note(100L, 9L, "old synced", false), note(null, 9L, "unsent edit", true), note(200L, 10L, "other member", false)
        )).toBlocking().value()
        val client = CoachClient(1L, 9L, 50L, 7L, "Ann", "Lee", null, null, null, null, false, 0f, 0f, false, null, 0L)

        // The downloaded note carries member id 0, yet it is expected under member 9, so a pull
        // files its notes under the client it was made for.
        dataMapper.savePullResponse(listOf(note(101L, 0L, "downloaded", false)), client).toBlocking().value()

        // The synced note 100 is replaced by the download, while the dirty note of the same member
        // stays.
        assertEquals(setOf("unsent edit", "downloaded"), textsOf(9L))
        assertEquals(setOf("other member"), textsOf(10L))
    }

    @Test
    fun pullKeepsOneCopyOfANoteWithUnsentEdits() {
        dataMapper.insertNotes(mutableListOf(note(100L, 9L, "unsent edit", true))).toBlocking().value()
        val client = CoachClient(1L, 9L, 50L, 7L, "Ann", "Lee", null, null, null, null, false, 0f, 0f, false, null, 0L)

        // The server copy has the same remote id 100 as the dirty local note; the local edit is
        // kept and no second row is added.
        dataMapper.savePullResponse(listOf(note(100L, 0L, "server copy", false)), client).toBlocking().value()

        assertEquals(setOf("unsent edit"), textsOf(9L))
    }
}
