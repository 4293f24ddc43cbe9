/*
 * Writes definitions and instances with the replace operations and reads them back through the
 * repository, whose mapper is wired by hand with its two sub-mappers. Instance 1, at progress 100
 * with a non-zero achievement time, is unlocked. Instance 2, at 40, is the only one in progress,
 * and instance 3, at 0, is not in progress. The viewed state is written by the data mapper's mark
 * operation.
 */
package velrato.android.features.achievements.domain.db

import androidx.test.core.app.ApplicationProvider
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import velrato.android.common.data.unit.Timestamp
import velrato.android.features.achievements.domain.db.achievementdefinition.operation.ReplaceAchievementDefinition
import velrato.android.features.achievements.domain.db.achievementinstance.operation.ReplaceAchievementInstance
import velrato.android.features.achievements.domain.model.achievement.AchievementMapper
import velrato.android.features.achievements.domain.model.achievementdefinition.AchievementDefinition
import velrato.android.features.achievements.domain.model.achievementdefinition.AchievementDefinitionMapper
import velrato.android.features.achievements.domain.model.achievementinstance.AchievementInstance
import velrato.android.features.achievements.domain.model.achievementinstance.AchievementInstanceMapper
import velrato.android.virtuagym.Virtuagym

/** Synced achievements: unlocked ones leave "in progress", stay unseen until viewed, and a re-sync keeps the viewed flag. */
@RunWith(RobolectricTestRunner::class)
class AchievementRepositoryTest {

    /**
     * Getting the context as the app's own class makes Robolectric create that application before
     * the repository below is built, since init blocks and property initialisers run in
     * declaration order.
     */
    init { ApplicationProvider.getApplicationContext<Virtuagym>() }

    private val repository = AchievementRepository().also {
        it.mapper = AchievementMapper().apply {
            achievementInstanceMapper = AchievementInstanceMapper()
            achievementDefinitionMapper = AchievementDefinitionMapper()
        }
    }

    private fun definition(id: Long) = AchievementDefinition(id, "A$id", "a$id", "t", false, 10, null, "Well done", "hint")
    /**
     * The achievement time is given in milliseconds through Timestamp.fromMillis, and the third
     * value is always false here.
     */
    private fun instance(id: Long, progress: Int, achievedAt: Long, viewed: Boolean = false) =
        AchievementInstance(id, progress, false, Timestamp.fromMillis(achievedAt), viewed)

    @Test
    fun unlockedAchievementsLeaveProgressAndStayUnseenUntilViewedEvenAfterAResync() = runBlocking {
        ReplaceAchievementDefinition(listOf(definition(1), definition(2), definition(3))).execute()
        ReplaceAchievementInstance(listOf(instance(1, 100, 5000L), instance(2, 40, 0L), instance(3, 0, 0L))).execute()

        assertEquals(listOf(2L), repository.findInProgressAchievements().map { it.achId })
        val unlocked = repository.findAllAchievements().first { it.achId == 1L }
        assertTrue(unlocked.achieved)
        assertTrue(unlocked.isUnseen())

        AchievementDataMapper().markAchievementViewedOperation(unlocked).execute()
        // The re-sync sends viewed = false again for the same instance, yet the stored viewed
        // state is kept.
        ReplaceAchievementInstance(listOf(instance(1, 100, 5000L, viewed = false))).execute()

        assertFalse(repository.findAllAchievements().first { it.achId == 1L }.isUnseen())
    }
}
