/*
 * Robolectric tests for CoachMembershipActivity, backed by a PlayStoreBillingService installed
 * with three products before each test. openWithTiers waits for the free-membership title, checks
 * the tiers, and moves the pick from the preselected gold tier to silver. Each test then either
 * presses the action button or has the store report a purchase, and checks the acknowledged tokens
 * and the queued payment sync work.
 */
package velrato.android.virtuagym.presentation.screen.coach.membership.view

import android.os.Looper.getMainLooper
import android.view.View
import android.widget.TextView
import androidx.work.WorkManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import velrato.android.common.domain.sync.worker.CommonSyncWorkerType
import velrato.android.virtuagym.domain.sync.worker.SyncWorkerTestBase
import velrato.android.virtuagym.pro.lasalle45.R
import velrato.android.virtuagym.start.PlayStoreBillingService

// The coach's membership screen shows the store's tiers; only a purchase that the store reports is acknowledged
// and queues the payment sync.
@RunWith(RobolectricTestRunner::class)
class CoachMembershipActivityTest : SyncWorkerTestBase() {

    private lateinit var store: PlayStoreBillingService

    @Before
    fun openStore() {
        // The last argument is the price times a million, so €9.99 becomes 9_990_000.
        store = PlayStoreBillingService().install(app).addProduct("coach_membership_silver", "€9.99", 9_990_000)
            .addProduct("coach_membership_gold", "€24.99", 24_990_000).addProduct("coach_membership_diamond", "€59.99", 59_990_000)
    }

    private fun openWithTiers(): CoachMembershipActivity {
        val activity = Robolectric.buildActivity(CoachMembershipActivity::class.java).setup().get()
        waitFor { activity.title.toString() == activity.getString(R.string.coach_membership_free) }
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.tiers_container).visibility)
        assertEquals("€24.99", activity.findViewById<TextView>(R.id.price_gold).text.toString())
        assertTrue(activity.findViewById<View>(R.id.tier_gold).isSelected)
        activity.findViewById<View>(R.id.tier_silver).performClick()
        assertTrue(activity.findViewById<View>(R.id.tier_silver).isSelected)
        return activity
    }

    /**
     * Polls for up to 30 seconds, draining the main looper and sleeping 10 ms between checks so
     * work on other threads can post back. On timeout it returns quietly, and the next assertion
     * fails instead.
     */
    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 30_000
        while (!condition() && System.currentTimeMillis() < end) {
            shadowOf(getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    /**
     * Looks up the unique work queued under the payment sync's name. get() blocks until
     * WorkManager answers.
     */
    private fun paymentSyncs() = WorkManager.getInstance(app).getWorkInfosForUniqueWork(CommonSyncWorkerType.IAB_PAYMENT_SYNC.type.syncType.type).get()

    @Test
    fun unpaidPickedTierBuysNothingAndTheCoachStaysFree() {
        val activity = openWithTiers()
        // Pressing the button with no purchase from the store must neither acknowledge a token nor
        // queue a sync.
        activity.findViewById<View>(R.id.action_button).performClick()
        shadowOf(getMainLooper()).idle()

        assertFalse(activity.isFinishing)
        assertTrue(store.acknowledged.isEmpty())
        assertTrue(paymentSyncs().isEmpty())
    }

    @Test
    fun purchaseReportedByTheStoreIsAcknowledgedAndQueuesThePaymentSync() {
        val activity = openWithTiers()
        store.purchase(app, "coach_membership_silver", "token-7")
        waitFor { activity.isFinishing }

        // Exactly one token is acknowledged, the one the store reported, and exactly one sync is
        // queued.
        assertEquals(listOf("token-7"), store.acknowledged)
        assertEquals(1, paymentSyncs().size)
        assertTrue(activity.isFinishing)
    }
}
