package velrato.android.features.vod.presentation.screen.detail.view

import com.brightcove.player.edge.Catalog
import com.brightcove.player.model.Video
import com.brightcove.player.view.BrightcoveExoPlayerVideoView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import velrato.android.virtuagym.presentation.screen.access.FcmTokenShadow
import velrato.android.virtuagym.presentation.screen.pro.club.BecomeProPlatformActivity
import velrato.android.virtuagym.presentation.screen.activity.browser.view.fab
import velrato.android.virtuagym.presentation.screen.training.summary.view.TrainingSummaryActivity
import velrato.android.virtuagym.pro.lasalle45.R
import velrato.android.virtuagym.start.AppRun

// A synced club video workout opened from the catalogue, played on the Brightcove stand-in, planned, marked done and summed up.
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [FcmTokenShadow::class])
class VideoWorkoutDetailActivityTest {

    private val run = AppRun("defs-video", "defs-library")

    /** The club's Brightcove account serves the synced videos' external ids. */
    @Before
    fun account() = listOf("11100" to 1_200_000, "11200" to 900_000).forEach { (id, seconds) ->
        Catalog.VIDEOS.add(Video(id, null, seconds).apply { properties["account"] = run.app.getString(R.string.production_workout_video_player_account) })
    }

    @After
    fun close() {
        run.close()
        Catalog.VIDEOS.clear()
    }

    private fun open(name: String) {
        run.logIn()
        run.fab("Video workouts")
        run.clickText(name)
    }

    @Test
    fun theVideoIsGivenToThePlayerStoredForTodayAndSummedUp() {
        open("Spin Burn")
        assertEquals("11100", (run.view("brightcove_video_view") as BrightcoveExoPlayerVideoView).currentVideo.id)

        // The catalogue's day (Timestamp.now() when it opened) is already past when the workout starts: it is stored done.
        run.click("action_button")
        assertEquals(listOf(listOf("1", "7")), run.rows("select done, user_id from actinst where actdefid = 111 and deleted = 0"))

        Thread.sleep(600) // the button takes no second tap within 500 ms
        run.click("action_button")
        assertEquals(TrainingSummaryActivity::class.java, run.shown.javaClass)
    }

    @Test
    fun aProOnlyVideoAsksAClubMemberWithoutProToUpgrade() {
        open("Kettlebell Flow")
        run.click("learn_more_pro_button")

        assertEquals(BecomeProPlatformActivity::class.java, run.shown.javaClass)
    }
}
