/*
 * Sends the user to a separate food tracking app, or to the pro upsell when a club member without
 * pro membership asks for it. All dependencies are field-injected, so switchToFoodApp must only
 * run after injection. The first allowed call shows a one-time prompt dialog whose confirm button
 * reads launch or install depending on whether the package is present. Later calls open the app
 * directly through the external action handler.
 */
package velrato.android.virtuagym.presentation.navigation

import android.app.Activity
import android.app.Dialog
import velrato.android.common.VelratoAppBase
import velrato.android.common.domain.UserDetails
import velrato.android.common.presentation.navigation.ExternalActionHandler
import velrato.android.common.presentation.resource.ResourceRetriever
import velrato.android.common.presentation.widget.dialog.base.OkDialog
import velrato.android.common.presentation.widget.dialog.becomepro.BecomeProController
import velrato.android.virtuagym.presentation.widget.dialog.food.OpenFoodAppDialog
import velrato.android.virtuagym.pro.lasalle45.R
import javax.inject.Inject

class FoodAppNavigator @Inject constructor() {
    @Inject
    lateinit var externalActionHandler: ExternalActionHandler
    @Inject
    lateinit var resourceRetriever: ResourceRetriever
    @Inject
    lateinit var navigator: Navigator
    @Inject
    lateinit var activity: Activity
    @Inject
    lateinit var becomeProController: BecomeProController
    @Inject
    lateinit var userDetails: UserDetails

    fun switchToFoodApp() {
        // Users who are not club members, and pro members, pass; only a club member without pro
        // falls to the upsell branch.
        if (!userDetails.isClubMember() || userDetails.isProMember()) {
            val packageName = "velrato.virtuagym.foodtracker"
            val nutritionAppInstalled = externalActionHandler.isPackageInstalled(activity, packageName)

            val alreadyLaunchedFoodApp = VelratoAppBase.prefs.getBoolean("usersettings.prompted_nutritionapp_launch", false)
            if (!alreadyLaunchedFoodApp) {
                // The flag is stored before the dialog shows, so dismissing the prompt without
                // confirming still makes every later call skip it and open the app straight away.
                VelratoAppBase.prefs.putBoolean("usersettings.prompted_nutritionapp_launch", true)
                val message = resourceRetriever.getString(R.string.dialog_nutritionapp_prompt_launch)
                val confirmButtonText: Int
                // Only the button label differs between installed and missing package; both labels
                // lead to the same openApp call below.
                if (nutritionAppInstalled) {
                    confirmButtonText = R.string.dialog_button_nutritionapp_launch
                } else {
                    confirmButtonText = R.string.dialog_button_nutritionapp_install
                }
                val dialog = OpenFoodAppDialog(activity, message, confirmButtonText)
                dialog.okClickedListener = object : OkDialog.OkClickedListener {
                    override fun onOkClicked(dialog: Dialog?) {
                        externalActionHandler.openApp(packageName)
                    }
                }
                dialog.show()
            } else {
                externalActionHandler.openApp(packageName)
            }
        } else {
            val listener = object : BecomeProController.Listener {
                override fun onProRequired(messageType: BecomeProController.BecomeProMessageType) {
                    // The pro screen receives the translation of the message type the controller
                    // reports, here requested as FOOD_APP_USAGE.
                    navigator.navigateToPro(messageType.translation)
                }
            }
            becomeProController.showClubUserBecomeProDialog(BecomeProController.BecomeProMessageType.FOOD_APP_USAGE, listener)
        }
    }

}
