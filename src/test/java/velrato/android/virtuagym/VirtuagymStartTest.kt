/*
 * Runs the real Virtuagym application under Robolectric and idles the main looper, so work posted
 * during start-up finishes before the checks. The first test checks the static VelratoAppBase
 * fields, the database version and table count, the injection components and app members, and the
 * six notification channel ids. The second calls onAppBackgrounded twice, then reads the
 * WorkManager unique work named after the to-background sync type.
 */
package velrato.android.virtuagym

import android.app.NotificationManager
import android.content.Context
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import androidx.work.WorkInfo
import androidx.work.WorkManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import velrato.android.common.VelratoAppBase
import velrato.android.common.injection.CommonInjector
import velrato.android.virtuagym.data.injection.Injector
import velrato.android.virtuagym.domain.db.FitnessDatabase
import velrato.android.virtuagym.domain.sync.worker.FitnessSyncWorkerType

/** The application class opens prefs and the database, builds the graph, registers the channels, and queues the to-background sync. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Virtuagym::class)
class VirtuagymStartTest {

    @Test
    fun startOpensDatabaseBuildsGraphAndRegistersChannels() {
        val app = ApplicationProvider.getApplicationContext<Virtuagym>()
        // Idling runs anything the application posted to the main thread while starting.
        shadowOf(Looper.getMainLooper()).idle()

        assertSame(app, VelratoAppBase.instance)
        assertNotNull(VelratoAppBase.prefs)
        // A version equal to DATABASE_VERSION shows that creation or upgrade ran to the current
        // schema.
        assertEquals(FitnessDatabase.DATABASE_VERSION, app.database.readableDatabase.version)
        val tables = app.database.readableDatabase
            .rawQuery("select count(*) from sqlite_master where type = 'table'", null)
            .use { it.moveToFirst(); it.getInt(0) }
        assertTrue(tables >= app.database.tables.size)

        assertNotNull(CommonInjector.applicationComponent)
        assertNotNull(Injector.applicationComponent())
        assertNotNull(app.userMapper)
        assertNotNull(app.syncWorkerManager)
        assertNotNull(app.reminderNotificationController)

        val channels = (app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).notificationChannels
        // Comparing sets ignores order, but any extra or missing channel id fails.
        assertEquals(
            setOf("virtuagym_push_notifications", "virtuagym_neo_health_go_reminders", "virtuagym_workout_reminders",
                "virtuagym_event_reminders", "virtuagym_media_controls", "virtuagym_heart_rate"),
            channels.map { it.id }.toSet()
        )
        // Event reminders is the only channel whose importance is checked.
        assertEquals(NotificationManager.IMPORTANCE_HIGH, channels.first { it.id == "virtuagym_event_reminders" }.importance)
    }

    @Test
    fun backgroundingQueuesTheToBackgroundSyncOnce() {
        val app = ApplicationProvider.getApplicationContext<Virtuagym>()
        shadowOf(Looper.getMainLooper()).idle()

        app.onAppBackgrounded()
        app.onAppBackgrounded()
        // A second idle applies any enqueue posted by the two onAppBackgrounded calls before
        // WorkManager is read.
        shadowOf(Looper.getMainLooper()).idle()

        // The unique work name is the string reached through type.syncType.type of the
        // to-background worker type.
        val name = FitnessSyncWorkerType.TO_BACKGROUND_SYNC.type.syncType.type
        val infos = WorkManager.getInstance(app).getWorkInfosForUniqueWork(name).get()
        // KEEP: the second backgrounding leaves the first request in place.
        assertEquals(1, infos.size)
        // The state may be enqueued, running or finished, depending on whether the worker has
        // already run; the assertion above, one entry, is the real check.
        assertTrue(infos[0].state == WorkInfo.State.ENQUEUED || infos[0].state == WorkInfo.State.RUNNING ||
            infos[0].state.isFinished)
    }
}
