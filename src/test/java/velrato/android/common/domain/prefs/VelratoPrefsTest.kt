/*
 * Runs the prefs wrapper on Robolectric's SharedPreferences and checks how keys under the profile.
 * prefix decide the login, user, email and club answers. It also checks that removing that prefix
 * logs the user out, and covers the unit defaults and the cleanup of the stored metric list.
 */
package velrato.android.common.domain.prefs

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class VelratoPrefsTest {

    private val prefs = VelratoPrefs(
        ApplicationProvider.getApplicationContext<Context>().getSharedPreferences("VirtuaGym.prefs", Context.MODE_PRIVATE),
        "key"
    )

    @Test
    fun loginWritesTheSessionAndLogoutClearsOnlyTheProfileSection() {
        assertFalse(prefs.isLoggedIn())
        prefs.putInt("profile.userid", 42)
        prefs.putString("profile.email", "member@gymplatform.example")
        prefs.putLong("profile.primary_club", 7L)
        prefs.putString("profile.clubs", "3|7|12")
        prefs.putBoolean("primary_club.is_nonfitness", true)
        // The local user id is set only when none exists. The same 42 then comes back as an Int
        // from getLocalUserId and as a Long from userId.
        if (!prefs.hasLocalUser()) prefs.setLocalUserId(42L)

        assertTrue(prefs.isLoggedIn())
        assertEquals(42L, prefs.userId)
        assertEquals(42, prefs.getLocalUserId())
        assertEquals("member@gymplatform.example", prefs.email)
        assertEquals(7L, prefs.primaryClubId)
        assertTrue(prefs.hasClubInList(7L, "profile.clubs"))
        assertFalse(prefs.hasClubInList(1L, "profile.clubs"))
        assertTrue(prefs.isUserMemberOfPRODomain())

        // Removing every key that starts with profile. is the whole logout. The primary_club. flag
        // has another prefix, so it survives.
        prefs.removeKeysWithPrefix("profile.")

        assertFalse(prefs.isLoggedIn())
        assertFalse(prefs.hasPrimaryClub())
        assertEquals(null, prefs.email)
        assertTrue(prefs.getBoolean("primary_club.is_nonfitness"))
    }

    @Test
    fun unitDefaultsAreMetricAndKnownMetricsKeepTheirOrder() {
        assertTrue(prefs.getIsMetric())
        assertTrue(prefs.isWeightMetric())
        prefs.setIsMetric(false)
        assertFalse(prefs.getIsMetric())

        prefs.putString("profile.selected_metrics_array", "weight,bmi,fat")
        prefs.removeInvalidMetrics(listOf("fat", "weight", "muscle"))
        // Stored entries that are also in the valid list keep their stored order and bmi is
        // dropped. Valid entries that were missing are appended, so weight,bmi,fat checked against
        // fat, weight, muscle becomes weight,fat,muscle.
        assertEquals("weight,fat,muscle", prefs.getString("profile.selected_metrics_array"))
    }
}
