/*
 * With CommunityBackend started before and stopped after each test, stores two notifications,
 * opens NotificationCenterActivity and waits until both rows are shown. Tapping the one with a URL
 * must start WebPageActivity with that URL and, in time, write viewed as 1 for it. Calling the
 * refresh listener directly must then leave exactly one entry of unique work under the
 * notification sync's name in WorkManager.
 */
package velrato.android.virtuagym.presentation.screen.notificationcenter.view

import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.work.WorkManager
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import velrato.android.common.data.unit.Timestamp
import velrato.android.virtuagym.domain.db.notification.operation.ReplaceNotifications
import velrato.android.virtuagym.domain.model.notification.Notification
import velrato.android.virtuagym.domain.sync.worker.FitnessSyncWorkerType
import velrato.android.virtuagym.presentation.screen.CommunityBackend
import velrato.android.common.presentation.screen.webpage.view.WebPageActivity
import velrato.android.virtuagym.pro.lasalle45.R

/** The stored notifications listed, a tapped one marked viewed and its target opened, a pull queueing the notification sync. */
@RunWith(RobolectricTestRunner::class)
class NotificationCenterActivityTest {

    private val backend = CommunityBackend()

    @Before
    fun setUp() = backend.start()

    @After
    fun tearDown() = backend.stop()

    @Test
    fun listsStoredNotificationsOpensATappedOneAndQueuesTheSync() {
        // Times are in milliseconds; the two notifications are set one and two minutes in the
        // past.
        val now = System.currentTimeMillis()
        runBlocking {
            // Only n-1 carries a URL; n-2 has none.
            ReplaceNotifications(listOf(
                Notification("n-1", "New club challenge", null, "https://news.example/challenge", Timestamp(now - 60_000)),
                Notification("n-2", "Bob liked your post", null, null, Timestamp(now - 120_000)))).execute()
        }
        val activity = Robolectric.buildActivity(NotificationCenterActivity::class.java).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.list)
        // Rows load off the main thread, so the test waits until the adapter holds both rows.
        backend.idleUntil { (list.adapter?.itemCount ?: 0) == 2 }

        val texts = backend.shownTexts(list)
        assertTrue(texts.toString(), texts.containsAll(listOf("New club challenge", "Bob liked your post")))
        (0 until list.childCount).map { list.getChildAt(it) }.first { backend.shownTexts(it).contains("New club challenge") }.performClick()
        // nextStartedActivity takes the intent that the row's click recorded.
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(WebPageActivity::class.java.name, next.component!!.className)
        assertEquals("https://news.example/challenge", next.getStringExtra("extra_url"))
        // The viewed flag is written asynchronously, so the test waits for it before asserting.
        backend.idleUntil { query("SELECT viewed FROM notification WHERE push_notification_guid = ?", "n-1") == "1" }
        assertEquals("1", query("SELECT viewed FROM notification WHERE push_notification_guid = ?", "n-1"))

        // The pull-to-refresh gesture hands over to the layout's refresh listener.
        val swipe = activity.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh)
        (SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }.get(swipe) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        // get blocks until WorkManager returns the work infos under the sync's unique name.
        val sync = WorkManager.getInstance(activity).getWorkInfosForUniqueWork(FitnessSyncWorkerType.NOTIFICATION_SYNC.type.syncType.type).get()
        assertEquals(1, sync.size)
    }

    /**
     * Returns the first column of the first row as a string, or null when the query finds no row.
     */
    private fun query(sql: String, vararg args: String): String? =
        backend.app.database.readableDatabase.rawQuery(sql, args).use { if (it.moveToFirst()) it.getString(0) else null }
}
