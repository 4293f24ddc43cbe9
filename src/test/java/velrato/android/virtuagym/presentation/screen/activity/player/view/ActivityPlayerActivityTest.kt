package velrato.android.virtuagym.presentation.screen.activity.player.view

import android.content.Intent
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.test.core.app.ApplicationProvider
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import velrato.android.activity_core.domain.model.activityeditabledata.ActivityFlowConfig
import velrato.android.activity_core.domain.model.activityplayeritem.ActivityPlayerItem
import velrato.android.common.data.unit.Timestamp
import velrato.android.virtuagym.Virtuagym
import velrato.android.virtuagym.presentation.screen.activity.ExerciseRows
import velrato.android.virtuagym.pro.lasalle45.R

@RunWith(RobolectricTestRunner::class)
class ActivityPlayerActivityTest {

    private val app = ApplicationProvider.getApplicationContext<Virtuagym>()

    @Before
    fun setUp() = ExerciseRows.logIn()

    @After
    fun tearDown() = ExerciseRows.logOut()

    private fun isDone(localId: Long) = app.database.readableDatabase
        .rawQuery("select done from actinst where _id = ?", arrayOf(localId.toString()))
        .use { it.moveToFirst(); it.getInt(0) == 1 }

    @Test
    fun checkingTheTimelineMarksThePlayedActivityDone() {
        val squat = ExerciseRows.activity(12)
        ExerciseRows.insert(listOf(ExerciseRows.definition(12, "Squat", ""","instructions":["Bend the knees"]""")), listOf(squat))
        // as the training day starts the player
        val intent = Intent(app, ActivityPlayerActivity::class.java)
            .putExtra("extra_activity_flow_config", ActivityFlowConfig.Builder().timestamp(Timestamp.now()).apply { navigateToActivityPlayer = true }.build())
            .putExtra("extra_activity_player_flow_config",
                ActivityPlayerActivity.ActivityPlayerFlowConfig(listOf(ActivityPlayerItem(squat.localId!!, 12)), 0, "", null))
            .putExtra("extra_activity_detail_auto_play", false)
        val activity = Robolectric.buildActivity(ActivityPlayerActivity::class.java, intent).setup().get()
        // the page has loaded the activity once its instructions can be opened
        ExerciseRows.idleUntil { activity.findViewById<Toolbar>(R.id.toolbar).menu.findItem(R.id.menu_item_instructions).isVisible }

        activity.findViewById<View>(R.id.player_timeline).findViewById<View>(R.id.checkmark_button).performClick()
        ExerciseRows.idleUntil { isDone(squat.localId!!) }

        assertEquals(true, isDone(squat.localId!!))
    }
}
