/*
 * Seeds achievement 4 with a definition and an instance for user 7, checks that it starts unseen,
 * and then opens AchievementActivity with that id as an extra. After the main looper has run, the
 * test reads the name and message views of the newest dialog and queries the store again. Each
 * check goes through stored(), which builds a fresh repository with both mappers wired in. The
 * rows must exist before the activity starts. The looper must be drained before the dialog or the
 * seen flag is checked.
 */
package velrato.android.features.achievements.presentation.view

import android.content.Intent
import android.os.Looper
import android.widget.TextView
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import velrato.android.common.VelratoAppBase
import velrato.android.common.data.unit.Timestamp
import velrato.android.features.achievements.domain.db.AchievementRepository
import velrato.android.features.achievements.domain.db.achievementdefinition.operation.ReplaceAchievementDefinition
import velrato.android.features.achievements.domain.db.achievementinstance.operation.ReplaceAchievementInstance
import velrato.android.features.achievements.domain.model.achievement.AchievementMapper
import velrato.android.features.achievements.domain.model.achievementdefinition.AchievementDefinition
import velrato.android.features.achievements.domain.model.achievementdefinition.AchievementDefinitionMapper
import velrato.android.features.achievements.domain.model.achievementinstance.AchievementInstance
import velrato.android.features.achievements.domain.model.achievementinstance.AchievementInstanceMapper
import velrato.android.features.achievements.presentation.widget.AchievementDialog
import velrato.android.virtuagym.pro.lasalle45.R

// The achievement the screen is opened for is shown in its dialog, and opening the screen marks it seen.
@RunWith(RobolectricTestRunner::class)
class AchievementActivityTest {

    /**
     * Wraps the repository call in runBlocking so the test gets a plain value back; first throws
     * NoSuchElementException if no achievement with achId 4 is found.
     */
    private fun stored() = runBlocking {
        AchievementRepository().also {
            it.mapper = AchievementMapper().apply {
                achievementInstanceMapper = AchievementInstanceMapper()
                achievementDefinitionMapper = AchievementDefinitionMapper()
            }
        }.findAllAchievements().first { it.achId == 4L }
    }

    @Test
    fun showsTheAchievementAndMarksItSeen() {
        // The user id goes into prefs before any row is written or read.
        VelratoAppBase.prefs.putInt("profile.userid", 7)
        runBlocking {
            ReplaceAchievementDefinition(listOf(AchievementDefinition(4, "First Run", "first_run", "t", false, 10, null, "You ran!", "Go for a run"))).execute()
            // The instance is dated two days before now.
            ReplaceAchievementInstance(listOf(AchievementInstance(4, 100, false, Timestamp.now().plusDays(-2), false))).execute()
        }
        assertTrue(stored().isUnseen())

        Robolectric.buildActivity(AchievementActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), AchievementActivity::class.java).putExtra("extra_achievement_id", 4L)).setup()
        // Sleeps and idles the paused main looper twenty times, about 300 ms in all, so work
        // finishing off the main thread can post its results before the dialog is looked up.
        repeat(20) { Thread.sleep(15); shadowOf(Looper.getMainLooper()).idle() }

        // If no dialog was shown, or the newest one is another type, this cast throws instead of
        // the assertions failing.
        val dialog = ShadowDialog.getLatestDialog() as AchievementDialog
        assertEquals("First Run", dialog.findViewById<TextView>(R.id.name).text.toString())
        assertEquals("You ran!", dialog.findViewById<TextView>(R.id.message).text.toString())
        // The same query as before the activity opened must now report the achievement as seen.
        assertFalse(stored().isUnseen())
    }
}
