/*
 * Runs each remaining sync type once through the base class and checks what it stores, or for the
 * coach syncs, that nothing is requested. Each test seeds only the replies its sync reads, and any
 * other path answers 404.
 */
package velrato.android.virtuagym.domain.sync.worker

import androidx.work.WorkInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import velrato.android.features.achievements.domain.sync.AchievementSyncWorkerType

/** The notification, achievement, joined-group and coach syncs, each run as the app enqueues it. */
@RunWith(RobolectricTestRunner::class)
class OtherSyncWorkersTest : SyncWorkerTestBase() {

    @Test
    fun notificationSyncStoresTheNotificationsAndDropsDeletedOnes() {
        // n2 carries deleted=1, so only n1's text is expected in the table.
        replies["/api/v1/user/current/notification"] = """{"result":[
            {"push_notification_guid":"n1","notification_text":"Class at 9","timestamp":1700000000,"viewed":0,"clicked":0,"deleted":0},
            {"push_notification_guid":"n2","notification_text":"Old","timestamp":1700000000,"deleted":1}]}"""

        assertSucceeded(runSync(FitnessSyncWorkerType.NOTIFICATION_SYNC.type))

        // On this first run, the single notification request asks for changes from sync_from=0.
        assertEquals("0", requested("GET", "/api/v1/user/current/notification").single().requestUrl!!.queryParameter("sync_from"))
        assertEquals(listOf("Class at 9"), column("select notification_text from notification"))
    }

    @Test
    fun achievementSyncStoresDefinitionsAndTheUsersAchievements() {
        replies["/api/v1/achievement/definition"] = """{"result":[{"id":5,"name":"First workout","url_id":"first","thumb":"t.png","hidden":0,"points":10,"type":"workout","achieved_message":"Well done","hint":"Finish a workout"}]}"""
        // The instance names definition 5 by ach_id, the id the definition reply gives as id.
        replies["/api/v1/achievement"] = """{"result":[{"ach_id":5,"progress":100,"deleted":0,"timestamp_achieved":1700000000}]}"""

        assertSucceeded(runSync(AchievementSyncWorkerType.ACHIEVEMENT_SYNC.type))

        assertEquals(listOf("First workout"), column("select name from achievement_definition where ach_id = 5"))
        assertEquals(listOf("100"), column("select progress from achievement_instance where ach_id = 5"))
    }

    @Test
    fun achievementSyncStoresADefinitionWithoutAchievedMessage() {
        // Same shape as the definition above but without achieved_message. The empty achievement
        // list must still let the sync succeed.
        replies["/api/v1/achievement/definition"] = """{"result":[{"id":6,"name":"First run","url_id":"run","thumb":"r.png","hidden":0,"points":5,"type":"run","hint":"Go for a run"}]}"""
        replies["/api/v1/achievement"] = """{"result":[]}"""

        assertSucceeded(runSync(AchievementSyncWorkerType.ACHIEVEMENT_SYNC.type))

        assertEquals(listOf("First run"), column("select name from achievement_definition where ach_id = 6"))
    }

    @Test
    fun joinedGroupsSyncReplacesTheStoredGroupsWithTheJoinedOnes() {
        // The path carries user 7, the id the base class stores in profile.userid.
        replies["/api/v1/user/7/group"] = """{"result":[{"id":31,"name":"Runners","joined":1}]}"""

        assertSucceeded(runSync(FitnessSyncWorkerType.JOINED_GROUPS_SYNC.type))

        assertEquals(listOf("Runners"), column("select name from fitgroup where group_id = 31"))
    }

    @Test
    fun coachSyncsFetchNothingInThisBuildWithoutCoachingFeatures() {
        // The clients sync is expected to succeed.
        assertSucceeded(runSync(FitnessSyncWorkerType.COACH_CLIENTS_SYNC.type))
        val selectedClient = runSync(FitnessSyncWorkerType.COACH_SELECTED_CLIENT_SYNC.type)

        // The selected client's sync is refused before any request: no coaching, no selected client.
        assertEquals(WorkInfo.State.FAILED, selectedClient.state)
        // The selected-client run ends FAILED, and its output data gives time_limit as the reason.
        assertEquals("time_limit", selectedClient.outputData.getString("reason"))
        // The list covers both runs, so the clients sync made no request either.
        assertTrue(requests.isEmpty())
    }
}
