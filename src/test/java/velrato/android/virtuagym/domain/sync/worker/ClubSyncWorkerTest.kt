/*
 * Both tests answer the user and club calls through answerUserAndClub and check the order of the
 * requested paths. The club sync must fetch user, club and banners in that order, then store club
 * 3, its enabled feature and only the banner not marked deleted. The payment test stores a
 * purchase in prefs through IABPaymentDataMapper and expects its PUT to come before the user and
 * club calls. The stored purchase must be empty afterwards.
 */
package velrato.android.virtuagym.domain.sync.worker

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import velrato.android.common.VelratoAppBase
import velrato.android.common.domain.db.payment.iab.IABPaymentDataMapper
import velrato.android.common.domain.model.payment.IABPayment
import velrato.android.common.domain.sync.worker.CommonSyncWorkerType

/** The club sync and the payment sync (store purchase upload, then user and club). */
@RunWith(RobolectricTestRunner::class)
class ClubSyncWorkerTest : SyncWorkerTestBase() {

    @Test
    fun clubSyncStoresTheClubItsFeaturesAndBanners() {
        answerUserAndClub()
        // Banner 82 carries deleted 1, so "Summer deal" is the only title expected in the banner
        // table.
        replies["/api/v1/banner"] = """{"result":[{"id":81,"title":"Summer deal","club_id":3},{"id":82,"title":"Gone","club_id":3,"deleted":1}]}"""

        assertSucceeded(runSync(FitnessSyncWorkerType.CLUB_SYNC.type))

        assertEquals(listOf("GET /api/v1/user/current", "GET /api/v0/club", "GET /api/v1/banner"), paths())
        assertEquals(listOf("Gym One"), column("select name from club where id = 3"))
        // Only features with enabled = 1 are read.
        assertEquals(listOf("SCHEDULE"), column("select name from club_feature where club_id = 3 and enabled = 1"))
        assertEquals(listOf("Summer deal"), column("select title from banner"))
    }

    @Test
    fun paymentSyncUploadsTheStoredPurchaseAndClearsItOnce() {
        answerUserAndClub()
        replies["/api/v1/payment/iab"] = "{}"
        IABPaymentDataMapper().trackPayment(IABPayment("profile.prefs_profile_payment_data", """{"orderId":"GPA.1","purchaseToken":"tok"}"""))

        assertSucceeded(runSync(CommonSyncWorkerType.IAB_PAYMENT_SYNC.type))

        val upload = requested("PUT", "/api/v1/payment/iab").single()
        assertTrue(bodyOf(upload), bodyOf(upload).contains("\"purchaseToken\":\"tok\""))
        // With "" as the default, both a removed key and an emptied value pass.
        assertEquals("", VelratoAppBase.prefs.getString("profile.prefs_profile_payment_data", ""))
        // take(3) checks only the first three requests; any later calls are not checked.
        assertEquals(listOf("PUT /api/v1/payment/iab", "GET /api/v1/user/current", "GET /api/v0/club"), paths().take(3))
    }
}
