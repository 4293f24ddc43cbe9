package velrato.android.features.vod.presentation.screen.detail.view

import android.content.Intent
import android.view.View
import android.widget.TextView
import com.brightcove.player.edge.Catalog
import com.brightcove.player.model.Video
import com.brightcove.player.view.BrightcoveExoPlayerVideoView
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import velrato.android.activity_core.domain.api.activitydefinition.jsonmodel.ActivityDefinitionJsonModel
import velrato.android.activity_core.domain.db.activitydefinition.operation.ReplaceAllActivityDefinitions
import velrato.android.features.vod.presentation.screen.overview.model.VideoWorkoutContentType
import velrato.android.common.presentation.screen.pro.pricing.view.ProPricingActivity
import velrato.android.virtuagym.presentation.screen.training.summary.view.TrainingSummaryActivity
import velrato.android.virtuagym.presentation.screen.workout.WorkoutTestData
import velrato.android.virtuagym.pro.lasalle45.R

// J47: a club video workout from the catalogue, played on the Brightcove stand-in, planned, marked done and summed up.
@RunWith(RobolectricTestRunner::class)
class VideoWorkoutDetailActivityTest {

    @Before
    fun setUp() = WorkoutTestData.logIn()

    @After
    fun tearDown() {
        WorkoutTestData.reset()
        Catalog.VIDEOS.clear()
    }

    /** A club video as the catalogue stores it (J46) and the Brightcove account serves it. */
    private fun open(pro: Int): VideoWorkoutDetailActivity {
        runBlocking {
            ReplaceAllActivityDefinitions(listOf(ActivityDefinitionJsonModel(JSONObject(
                """{"act_id":101,"name":"Spin Burn","addable":1,"readonly":0,"deleted":0,"content_type":1,"activitytype":1,
                   "difficulty":1,"def_duration":1200,"external_content_id":"10100","category":"1","pro":$pro}""")))).execute()
        }
        val app = RuntimeEnvironment.getApplication()
        Catalog.VIDEOS.add(Video("10100", null, 1200).apply { properties["account"] = app.getString(R.string.production_workout_video_player_account) })
        // As the catalogue opens it (VideoWorkoutOverviewPresenter.onVideoClicked, NavigatorVideoWorkout.openDetail).
        val config = VideoWorkoutDetailActivity.Config(10100L, VideoWorkoutContentType.CLUB_VIDEO, true, false, null)
        val intent = Intent(app, VideoWorkoutDetailActivity::class.java).putExtra("extra_flow_data", config)
        val activity = Robolectric.buildActivity(VideoWorkoutDetailActivity::class.java, intent).setup().get()
        WorkoutTestData.settle()
        return activity
    }

    @Test
    fun theVideoIsGivenToThePlayerPlannedForTodayMarkedDoneAndSummedUp() {
        val activity = open(0)

        assertEquals("10100", activity.findViewById<BrightcoveExoPlayerVideoView>(R.id.brightcove_video_view).currentVideo.id)
        assertEquals("Spin Burn", activity.findViewById<TextView>(R.id.video_title).text.toString())

        activity.findViewById<View>(R.id.action_button).performClick()
        WorkoutTestData.settle()
        assertEquals(1, WorkoutTestData.count("select count(*) from actinst where actdefid = 101 and done = 0 and deleted = 0"))
        assertEquals(activity.getString(R.string.finish_training), activity.findViewById<TextView>(R.id.action_button).text.toString())

        Thread.sleep(600) // the button takes no second tap within 500 ms
        activity.findViewById<View>(R.id.action_button).performClick()
        WorkoutTestData.settle()
        assertEquals(1, WorkoutTestData.count("select count(*) from actinst where actdefid = 101 and done = 1"))
        assertEquals(TrainingSummaryActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun aProOnlyVideoAsksANonProUserToUpgrade() {
        val activity = open(1)

        activity.findViewById<View>(R.id.learn_more_pro_button).performClick()

        assertEquals(ProPricingActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }
}
