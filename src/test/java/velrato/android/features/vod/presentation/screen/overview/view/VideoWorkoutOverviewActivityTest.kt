/*
 * Each test builds an AppRun from two reply folders, logs in, opens video workouts through the
 * fab, and reads the visible texts in screen order. The first test checks that each category
 * header is followed by "Show all" and its video. It then picks Strength in the category filter,
 * confirms, and reads the filtered list's adapter. The second test replaces the definition reply
 * before logging in so that one video has no category.
 */
package velrato.android.features.vod.presentation.screen.overview.view

import androidx.recyclerview.widget.RecyclerView
import okhttp3.mockwebserver.MockResponse
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import velrato.android.virtuagym.presentation.screen.access.FcmTokenShadow
import velrato.android.virtuagym.presentation.screen.activity.browser.view.fab
import velrato.android.virtuagym.start.AppRun

// The club's synced video workouts show in one collection per category; the category filter narrows them.
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [FcmTokenShadow::class])
class VideoWorkoutOverviewActivityTest {

    /**
     * JUnit makes a new instance per test, so each test gets its own run, closed in close().
     */
    private val run = AppRun("defs-video", "defs-library")

    @After
    fun close() = run.close()

    @Test
    fun showsTheSyncedClubVideosByCategoryAndFiltersThem() {
        run.logIn()
        run.fab("Video workouts")
        val shown = run.texts()
        // indexOf returns -1 for a missing header, and subList then throws instead of comparing.
        assertEquals(listOf("Cardio", "Show all", "Spin Burn"), shown.subList(shown.indexOf("Cardio"), shown.indexOf("Cardio") + 3))
        assertEquals(listOf("Strength", "Show all", "Kettlebell Flow"), shown.subList(shown.indexOf("Strength"), shown.indexOf("Strength") + 3))

        run.click("category_filter_button")
        run.clickText("Strength")
        run.click("positive_button")

        // The adapter's currentList holds only what the filter kept, whatever else is still on
        // screen.
        assertEquals(listOf("Kettlebell Flow"), ((run.view("filtered_list") as RecyclerView).adapter as VideoWorkoutAdapter).currentList.map { it.name })
    }

    @Test
    fun aClubVideoWithoutACategoryLeavesTheCategoryCollectionsShown() {
        // Set before logIn so the sync gets this reply: video 111 has category "1", video 113 has
        // no category key at all.
        run.answers["GET /api/v1/activity/definition"] = MockResponse().setBody("""{"result":[
            {"act_id":111,"thumbnail":"v111.jpg","name":"Spin Burn","activitytype":1,"difficulty":1,"def_duration":1200,"readonly":0,"addable":1,"content_type":1,"club_id":3,"deleted":0,"external_content_id":"11100","category":"1"},
            {"act_id":113,"thumbnail":"v113.jpg","name":"Mobility Reset","activitytype":1,"difficulty":1,"def_duration":600,"readonly":0,"addable":1,"content_type":1,"club_id":3,"deleted":0,"external_content_id":"11300"}]}""")
        run.logIn()
        run.fab("Video workouts")
        val shown = run.texts()
        // The Cardio collection still shows despite the uncategorised video.
        assertEquals(listOf("Cardio", "Show all", "Spin Burn"), shown.subList(shown.indexOf("Cardio"), shown.indexOf("Cardio") + 3))
    }
}
