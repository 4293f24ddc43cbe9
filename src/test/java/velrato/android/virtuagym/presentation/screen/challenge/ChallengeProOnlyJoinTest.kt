/*
 * Runs ChallengeDetailActivity under Robolectric with a pro-only challenge and a CommunityBackend
 * that is started and stopped around the test. The challenge is built from the JSON that
 * challenge() writes and handed over in the intent extras. The test then clicks join and drains
 * the main looper. Finally it reads which activity was started next and which requests the backend
 * recorded.
 */
package velrato.android.virtuagym.presentation.screen.challenge

import android.content.Intent
import android.os.Looper
import androidx.recyclerview.widget.RecyclerView
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import velrato.android.virtuagym.domain.model.challenge.Challenge
import velrato.android.virtuagym.presentation.screen.CommunityBackend
import velrato.android.virtuagym.presentation.screen.challenge.detail.view.ChallengeDetailActivity
import velrato.android.virtuagym.presentation.screen.challenge.overview.view.ChallengeOverviewActivity
import velrato.android.common.presentation.screen.pro.pricing.view.ProPricingActivity
import velrato.android.virtuagym.pro.lasalle45.R

/** A pro-only join by a non-pro user (the search and the join: ChallengeOverviewActivityTest). */
@RunWith(RobolectricTestRunner::class)
class ChallengeProOnlyJoinTest {

    /**
     * JUnit makes a new instance for each test method, so each test gets its own backend and its
     * own record of requests.
     */
    private val backend = CommunityBackend()

    @Before
    fun setUp() = backend.start()

    @After
    fun tearDown() = backend.stop()

    /**
     * The name is put into the JSON as it is, so it must not contain a quote. For example,
     * challenge(6, "Pro sprint", proOnly = 1) gives challenge_id 6, image c6.jpg, joined 0 and
     * pro_only 1.
     */
    private fun challenge(id: Int, name: String, joined: Int = 0, proOnly: Int = 0) =
        """{"challenge_id":$id,"name":"$name","image":"c$id.jpg","description":"Walk every day","joined":$joined,"pro_only":$proOnly,"start":1000,"participants":12,"end":4102444800}"""

    /**
     * setup() takes the activity through create, start and resume, so its views and click
     * listeners are ready.
     */
    private fun openDetail(intent: Intent): ChallengeDetailActivity =
        Robolectric.buildActivity(ChallengeDetailActivity::class.java, intent).setup().get()

    @Test
    fun proOnlyJoinByANonProUserGoesToProAndSendsNothing() {
        val proOnly = Challenge(JSONObject(challenge(6, "Pro sprint", proOnly = 1)))
        // The id extra 6 matches challenge_id 6, which is the id in the join path checked below.
        val activity = openDetail(Intent(backend.app, ChallengeDetailActivity::class.java)
            .putExtra("extra_challenge_id", 6L).putExtra("extra_challenge", proOnly))

        activity.findViewById<android.view.View>(R.id.join_challenge_button).performClick()
        // The click may post its work to the main thread, so the looper is drained before anything
        // is checked.
        shadowOf(Looper.getMainLooper()).idle()

        // If no activity was started, nextStartedActivity is null and this line throws instead of
        // failing an assertion.
        assertEquals(ProPricingActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        // An empty list means no join PUT was sent for challenge 6.
        assertTrue(backend.requested("PUT", "/api/v1/challenge/6/join").isEmpty())
    }
}
