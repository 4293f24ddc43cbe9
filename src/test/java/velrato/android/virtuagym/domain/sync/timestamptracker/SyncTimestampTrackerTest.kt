/*
 * Before each test, the static prefs and syncPrefs are pointed at named shared preferences. Each
 * test then runs an on-success action that stores a sync time: the notification one, or the coach
 * client one, which keys the time by member id. A SingleSubscriber collects each emitted Long in
 * results and rethrows errors, so a failing action fails the test instead of being swallowed.
 */
package velrato.android.virtuagym.domain.sync.timestamptracker

import android.app.Application
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import rx.SingleSubscriber
import velrato.android.common.VelratoAppBase
import velrato.android.common.domain.prefs.SyncPrefs
import velrato.android.common.domain.prefs.VelratoPrefs
import velrato.android.common.domain.sync.timestamptracker.CoachClientSyncTimestampTracker
import velrato.android.virtuagym.domain.sync.timestamptracker.SyncTimestampTracker.Options.NOTIFICATION
import velrato.android.virtuagym.domain.sync.timestamptracker.coach.CoachClientOnSuccessUpdateSyncTimestamp

/** The sync timestamps the notification and coach client syncs read to know what to download. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SyncTimestampTrackerTest {

    /**
     * Every value emitted to subscriber, in order; the tests check its size or that it is not
     * empty.
     */
    private val results = mutableListOf<Long>()
    private val subscriber = object : SingleSubscriber<Long>() {
        override fun onSuccess(value: Long) { results.add(value) }
        // Rethrowing makes any error passed to the subscriber fail the test.
        override fun onError(error: Throwable) = throw error
    }

    @Before
    fun prefs() {
        val context = ApplicationProvider.getApplicationContext<Application>()
        VelratoAppBase.prefs = VelratoPrefs(context.getSharedPreferences("VirtuaGym.prefs", Context.MODE_PRIVATE), "key")
        VelratoAppBase.syncPrefs = SyncPrefs(context.getSharedPreferences("VelratoApp.LastSync", Context.MODE_PRIVATE))
    }

    @Test
    fun notificationSyncStoresItsTimeOnSuccessAndTheLogoutResetMakesTheNextSyncAFirstOne() {
        // A first notification sync is recognised by a stored time of 0.
        assertEquals(0L, SyncTimestampTracker.getTimestamp(NOTIFICATION).millis)

        // The action gets the subscriber to notify, a message and the option whose time it stores.
        val onSuccess = OnSuccessUpdateSyncTimestamp(subscriber, "notifications downloaded", NOTIFICATION)
        // call() runs the action: it stores the time and notifies the subscriber.
        onSuccess.call()

        // The time stored is the one taken when the action was built (before the download).
        assertEquals(onSuccess.timestamp.millis, SyncTimestampTracker.getTimestamp(NOTIFICATION).millis)
        // Exactly one value reaches the subscriber for one call.
        assertEquals(1, results.size)

        // The reset brings the stored time back to 0, the value that marks a first sync.
        SyncTimestampTracker.resetTimestamp(NOTIFICATION)
        assertEquals(0L, SyncTimestampTracker.getTimestamp(NOTIFICATION).millis)
    }

    @Test
    fun coachClientSyncStoresItsTimePerMember() {
        val activity = CoachClientSyncTimestampTracker.Options.ACTIVITY
        // 42L is the member whose time is stored; 7L below stands for another member.
        val onSuccess = CoachClientOnSuccessUpdateSyncTimestamp<Any>(subscriber, "activities downloaded", 42L, activity)
        onSuccess.call()

        assertEquals(onSuccess.timestamp.millis, CoachClientSyncTimestampTracker.getTimestamp(activity, 42L).millis)
        // Another client keeps its own (empty) time, so its next sync downloads everything.
        assertEquals(0L, CoachClientSyncTimestampTracker.getTimestamp(activity, 7L).millis)
        // Only that something was emitted is checked, not how many values.
        assertTrue(results.isNotEmpty())
    }
}
