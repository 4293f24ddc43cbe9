/*
 * Opens the pricing screen with and without a billing store installed in the test app. Without a
 * store, only the loader shows and the user's pro status stays unset. With one, the yearly price
 * is shown, a purchase reported for a token is acknowledged, and one unique IAB payment sync is
 * queued with WorkManager.
 */
package velrato.android.common.presentation.screen.pro.pricing.view

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.work.WorkManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import velrato.android.common.VelratoAppBase
import velrato.android.common.domain.sync.worker.CommonSyncWorkerType
import velrato.android.virtuagym.domain.sync.worker.SyncWorkerTestBase
import velrato.android.virtuagym.pro.lasalle45.R
import velrato.android.virtuagym.start.PlayStoreBillingService

/** Buying pro, with the Play Billing library of the build; the store is absent unless a test installs its stand-in. */
@RunWith(RobolectricTestRunner::class)
class ProPricingActivityTest : SyncWorkerTestBase() {

    @Test
    fun withoutAStoreNoPriceIsOfferedAndTheUserStaysNonPro() {
        VelratoAppBase.prefs.putInt("profile.userid", 41)
        val activity = Robolectric.buildActivity(ProPricingActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.loader).visibility)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.year_button).visibility)
        assertEquals("", activity.findViewById<TextView>(R.id.price_year).text.toString())
        assertFalse(VelratoAppBase.prefs.hasProStatusFromServer())
    }

    @Test
    fun purchaseReportedByTheStoreIsAcknowledgedAndQueuesThePaymentSync() {
        // Each product gets its price as text and as micro units, so 59.99 is 59_990_000.
        val store = PlayStoreBillingService().install(app).addProduct("fitness_pro_monthly", "€9.99", 9_990_000)
            .addProduct("fitness_pro_quarterly", "€25.99", 25_990_000).addProduct("fitness_pro_yearly", "€59.99", 59_990_000)
        val activity = Robolectric.buildActivity(ProPricingActivity::class.java).setup().get()
        waitFor { activity.findViewById<TextView>(R.id.price_year).text.isNotEmpty() }
        assertEquals("€59.99", activity.findViewById<TextView>(R.id.price_year).text.toString())

        store.purchase(app, "fitness_pro_yearly", "token-41")
        // The unique work name comes from the IAB payment sync type. The lambda runs again on each
        // call, so it reads the current job list.
        val syncs = { WorkManager.getInstance(app).getWorkInfosForUniqueWork(CommonSyncWorkerType.IAB_PAYMENT_SYNC.type.syncType.type).get() }
        waitFor { syncs().isNotEmpty() }

        assertEquals(listOf("token-41"), store.acknowledged)
        // Exactly one job exists under that name, so the purchase queues the sync once.
        assertEquals(1, syncs().size)
    }

    private fun waitFor(condition: () -> Boolean) {
        // Polls for up to 30 seconds, idling the main looper every 10 ms. On timeout it returns
        // quietly, and the assertion after it fails instead.
        val end = System.currentTimeMillis() + 30_000
        while (!condition() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }
}
