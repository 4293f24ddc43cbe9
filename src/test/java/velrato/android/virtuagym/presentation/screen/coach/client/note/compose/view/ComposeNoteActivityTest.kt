/*
 * Checks that sending a note from the compose screen stores it and queues the sync for the
 * selected client. Setup stores and selects client 9, and the screen is opened with the coaching
 * note type. WorkManager is then emptied, the message is typed and the toolbar's send action is
 * run. The test then reads member_note through CoachTestSetup.query, and reads the work queued
 * under the sync's unique name.
 */
package velrato.android.virtuagym.presentation.screen.coach.client.note.compose.view

import android.content.Intent
import android.os.Looper.getMainLooper
import android.widget.EditText
import androidx.appcompat.widget.Toolbar
import androidx.work.WorkManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import velrato.android.coaching.domain.model.note.MemberNoteType
import velrato.android.virtuagym.domain.sync.worker.CoachSelectedClientSyncWorker
import velrato.android.virtuagym.domain.sync.worker.FitnessSyncWorkerType
import velrato.android.virtuagym.presentation.screen.coach.CoachTestSetup
import velrato.android.virtuagym.pro.lasalle45.R

// A note typed for the selected client is stored in the member's notes and its sync is queued.
@RunWith(RobolectricTestRunner::class)
class ComposeNoteActivityTest {

    @Before fun setUp() = CoachTestSetup.start()
    @After fun tearDown() = CoachTestSetup.stop()

    @Test
    fun aSentNoteIsStoredForTheSelectedClientAndItsSyncQueued() {
        // Client 9 is the member_id the stored note is expected to carry.
        CoachTestSetup.select(CoachTestSetup.insert(CoachTestSetup.client(9L, 50L, "Ann"))[0])
        // The COACHING type given here is stored as note_type "coaching".
        val intent = Intent(CoachTestSetup.app, ComposeNoteActivity::class.java).putExtra("extra_type", MemberNoteType.COACHING)
        val activity = Robolectric.buildActivity(ComposeNoteActivity::class.java, intent).setup().get()

        // The syncs share one unique work name (kept while pending), so earlier ones are cleared first.
        WorkManager.getInstance(CoachTestSetup.app).cancelAllWork().result.get()
        // pruneWork drops the records of finished and cancelled work, so the lookup below sees
        // only the work this send queues; each .result.get() blocks until its call has finished.
        WorkManager.getInstance(CoachTestSetup.app).pruneWork().result.get()
        activity.findViewById<EditText>(R.id.message).setText("Knee feels better")
        // Runs the toolbar's send item as if it had been tapped, without a real menu click.
        activity.findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.send, 0)
        shadowOf(getMainLooper()).idle()

        // The note is stored with dirty = 1, marking it as not yet sent.
        assertEquals(listOf(listOf("Knee feels better", "coaching", "9", "1")),
            CoachTestSetup.query("select note_text, note_type, member_id, dirty from member_note"))
        // The unique work name is read from the sync type the worker type holds.
        val name = FitnessSyncWorkerType.COACH_SELECTED_CLIENT_SYNC.type.syncType.type
        val work = WorkManager.getInstance(CoachTestSetup.app).getWorkInfosForUniqueWork(name).get()
        // single() asserts that there is exactly one work entry under the name, and the worker's
        // class name must be among its tags.
        assertTrue(work.map { it.tags }.toString(), work.single().tags.contains(CoachSelectedClientSyncWorker::class.java.name))
        assertTrue(activity.isFinishing)
    }
}
