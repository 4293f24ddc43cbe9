package velrato.android.virtuagym.presentation.navigation

import android.app.Application
import android.content.Intent
import android.os.Looper
import android.view.View
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import velrato.android.common.VelratoAppBase
import velrato.android.virtuagym.presentation.screen.myplan.view.MyPlanActivity
import velrato.android.virtuagym.presentation.screen.pro.club.BecomeProPlatformActivity
import velrato.android.virtuagym.presentation.widget.dialog.food.OpenFoodAppDialog
import velrato.android.virtuagym.pro.lasalle45.R

// J67: tapping the nutrition card opens the food app (its store listing when not installed), or for a
// club member without pro the become-pro page.
@RunWith(RobolectricTestRunner::class)
class FoodAppNavigatorTest {

    private fun tapNutritionCard(): MyPlanActivity {
        VelratoAppBase.prefs.putInt("profile.userid", 7)
        val activity = Robolectric.buildActivity(MyPlanActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        activity.findViewById<View>(R.id.nutrition_plan_card).findViewById<View>(R.id.card).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        return activity
    }

    @Test
    fun opensTheFoodAppsStoreListingAfterThePrompt() {
        // No club: the food app is open to the user; it is not installed, so confirming opens its store listing.
        VelratoAppBase.prefs.putBoolean("usersettings.prompted_nutritionapp_launch", false)
        tapNutritionCard()

        ShadowDialog.getShownDialogs().filterIsInstance<OpenFoodAppDialog>().single().findViewById<View>(R.id.button).performClick()

        val opened = shadowOf(RuntimeEnvironment.getApplication() as Application).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened.action)
        assertEquals("https://play.google.com/store/apps/details?id=velrato.virtuagym.foodtracker", opened.dataString)
    }

    @Test
    fun clubMemberWithoutProIsSentToBecomePro() {
        VelratoAppBase.prefs.putLong("profile.primary_club", 5L)
        VelratoAppBase.prefs.putBoolean("feature.enable_nutrition", true)
        val activity = tapNutritionCard()

        ShadowDialog.getLatestDialog().findViewById<View>(R.id.button_ok).performClick()

        assertEquals(BecomeProPlatformActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }
}
