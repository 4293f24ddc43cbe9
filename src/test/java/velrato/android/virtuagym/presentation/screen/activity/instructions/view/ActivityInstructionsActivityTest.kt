/*
 * Tests of the instructions screen on the "defs-library" fixture. Each test logs in, opens the
 * library from the FAB, opens a definition's detail and picks the instructions menu item. The
 * tests then check the listed steps, the URI handed to the video view and the video download
 * requests; close releases the run after each test.
 */
package velrato.android.virtuagym.presentation.screen.activity.instructions.view

import android.net.Uri
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import velrato.android.ui.activity.presentation.widget.video.activity.view.HackedVideoView
import velrato.android.virtuagym.presentation.screen.access.FcmTokenShadow
import velrato.android.virtuagym.presentation.screen.activity.browser.view.fab
import velrato.android.virtuagym.start.AppRun
import java.io.File

/** The detail's instructions menu shows the synced definition's steps in order and hands its video to the video view. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [FcmTokenShadow::class])
class ActivityInstructionsActivityTest {

    private val run = AppRun("defs-library")

    @After
    fun close() = run.close()

    @Test
    fun showsTheSyncedStepsNumberedInOrderAndTheDefinitionsVideo() {
        run.logIn()
        run.fab("Activities")
        run.row("list", 0)
        run.menu("menu_item_instructions")

        // After skipping the first text, each step number comes just before its step's text.
        assertEquals(listOf("1", "Stand with feet wide", "2", "Lower your hips"), run.texts().drop(1))
        // The definition's video reaches the view as a YouTube watch link.
        assertEquals("https://www.youtube.com/watch?v=yt101", (run.view("hacked_video_view") as HackedVideoView).videoUri.toString())
    }

    @Test
    fun tappingTheVideoOfAVideoFileFetchesTheFileAndPlaysIt() {
        run.logIn()
        run.fab("Activities")
        run.clickText("Push Up")
        run.menu("menu_item_instructions")
        run.click("video_click_overlay")

        // Tapping the video downloads the file exactly once.
        assertEquals(1, run.requested("GET", "/videos/v102.mp4").size)
        // The view then plays the copy stored in the app's files directory under the same file
        // name.
        assertEquals(Uri.fromFile(File(run.app.filesDir, "v102.mp4")), (run.view("hacked_video_view") as HackedVideoView).videoUri)
    }
}
