/*
 * Tests the exercise history screen for definition 12. It inserts three activities at 9, 2 and 5
 * days before now, two done and one not done, opens the screen and reads each row's summary. The
 * expected list holds only the done rows, newest first: the one from 2 days ago with 10 reps, then
 * the one from 9 days ago with 8 reps. The undone 6-rep row is left out.
 */
package velrato.android.ui.activity.presentation.screen.activity.history.view

import android.content.Intent
import androidx.recyclerview.widget.RecyclerView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import velrato.android.common.VelratoAppBase
import velrato.android.common.data.unit.Timestamp
import velrato.android.virtuagym.presentation.screen.activity.ExerciseRows
import velrato.android.virtuagym.pro.lasalle45.R

@RunWith(RobolectricTestRunner::class)
class ActivityHistoryActivityTest {

    @Before
    fun setUp() {
        ExerciseRows.logIn()
        // The local user id is set to 7 after logIn, so 7 is in place when the screen loads.
        VelratoAppBase.prefs.setLocalUserId(7)
    }

    @After
    fun tearDown() = ExerciseRows.logOut()

    @Test
    fun listsTheDoneSetsOfEarlierDaysNewestFirst() {
        val today = Timestamp.now()
        ExerciseRows.insert(listOf(ExerciseRows.definition(12, "Squat")), listOf(
            ExerciseRows.activity(12, today.plusDays(-9), done = true, reps = 8),
            ExerciseRows.activity(12, today.plusDays(-2), done = true, reps = 10),
            ExerciseRows.activity(12, today.plusDays(-5), done = false, reps = 6)
        ))

        val intent = Intent(RuntimeEnvironment.getApplication(), ActivityHistoryActivity::class.java)
            .putExtra("extra_activity_local_id", -1L)
            .putExtra("extra_activity_definition_remote_id", 12L)
        val activity = Robolectric.buildActivity(ActivityHistoryActivity::class.java, intent).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.activity_history_vertical_list)
        // Rows load asynchronously, so the test waits until the adapter holds the two expected
        // rows before reading their texts; an earlier read could see an empty list.
        ExerciseRows.idleUntil { list.adapter!!.itemCount == 2 }

        val summaries = ExerciseRows.rowTexts(list, R.id.summary)
        assertEquals(listOf("10 x 20", "8 x 20"), summaries)
    }
}
