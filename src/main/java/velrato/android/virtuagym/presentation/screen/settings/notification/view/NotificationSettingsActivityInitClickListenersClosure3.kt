/*
 * Opens the system notification settings when the view is clicked, as a function value usable
 * wherever a (View) -> Unit is expected; the launch context comes from the presenter's external
 * action handler.
 */
package velrato.android.virtuagym.presentation.screen.settings.notification.view

import android.content.Intent
import android.os.Build
import android.view.View

internal class NotificationSettingsActivityInitClickListenersClosure3(
        val activity: NotificationSettingsActivity
) : (View) -> Unit {
    override fun invoke(view: View) {
        val handler = activity.presenter.externalActionHandler
        val intent = Intent()
        // Android 8.0+ can open this app's own notification settings; older versions get the general settings screen
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent.action = "android.settings.APP_NOTIFICATION_SETTINGS"
            // The package-name extra tells the settings app which app's notification page to show.
            intent.putExtra("android.provider.extra.APP_PACKAGE", handler.context.packageName)
        } else {
            intent.action = "android.settings.SETTINGS"
        }
        // The launch goes through the handler's context rather than the activity, and Android
        // requires the new-task flag when that context is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        handler.context.startActivity(intent)
    }
}
