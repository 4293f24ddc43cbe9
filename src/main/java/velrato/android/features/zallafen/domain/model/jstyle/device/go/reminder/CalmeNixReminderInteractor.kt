/*
 * Decides whether call and WhatsApp reminders may be on by checking telephony support, runtime
 * permissions and notification-listener access, and keeps the flags stored by calmeNix in step
 * with those checks. Enabling stores true only when the check passes. Each is-enabled query first
 * writes false if its check fails, then reads the stored flag back. Both checks return false on
 * devices without telephony, so there neither reminder can be enabled and a stored flag is cleared
 * on the next query. The injected fields must be filled before any method is called.
 */
package velrato.android.features.zallafen.domain.model.jstyle.device.go.reminder

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import androidx.core.app.NotificationManagerCompat
import velrato.android.common.data.AppPackage
import velrato.android.common.presentation.permission.PermissionChecker
import velrato.android.features.zallafen.domain.model.jstyle.device.go.CalmeNix
import javax.inject.Inject

class CalmeNixReminderInteractor @Inject constructor() {

    @Inject lateinit var context: Context
    @Inject lateinit var appPackage: AppPackage
    @Inject lateinit var calmeNix: CalmeNix
    @Inject lateinit var permissionChecker: PermissionChecker
    @Inject lateinit var packageManager: PackageManager

    /**
     * Returns true only when telephony exists and both READ_PHONE_STATE and READ_CONTACTS are
     * granted, and false if either is missing.
     */
    fun hasCallPermissions(): Boolean {
        if (packageManager.hasSystemFeature(PackageManager.FEATURE_TELEPHONY)) {
            // only check permissions if the device supports telephony
            if (permissionChecker.hasPermission(Manifest.permission.READ_PHONE_STATE)) {
                if (permissionChecker.hasPermission(Manifest.permission.READ_CONTACTS)) {
                    return true
                }
            }
        }
        return false
    }

    fun isNotificationListenerEnabled(): Boolean {
        var supported = false
        if (packageManager.hasSystemFeature(PackageManager.FEATURE_TELEPHONY)) {
            // only check the notification listener if the device supports telephony
            val enabledPackages = NotificationManagerCompat.getEnabledListenerPackages(context)
            // Becomes true when this app's package name is among the packages granted notification
            // listener access. An empty list leaves it false.
            var allowed = false
            if (enabledPackages.isNotEmpty()) {
                for (enabledPackage in enabledPackages) {
                    if (appPackage.packageName == enabledPackage) {
                        allowed = true
                        break
                    }
                }
            }
            if (allowed) {
                supported = true
            }
        }
        return supported
    }

    /**
     * Returns whether the reminder was stored as on. A false result leaves the stored value
     * untouched.
     */
    fun enableCallReminder(): Boolean {
        if (hasCallPermissions()) {
            calmeNix.setReminderCallNotification(true)
            return true
        } else {
            return false
        }
    }

    /**
     * Querying has a side effect: with permissions missing it persists false, so a later grant
     * does not bring the reminder back by itself and enableCallReminder must be called again.
     */
    fun isCallReminderEnabled(): Boolean {
        if (!hasCallPermissions()) {
            // disable in preferences
            calmeNix.setReminderCallNotification(false)
        }
        return calmeNix.isReminderCallNotificationEnabled
    }

    /**
     * Works the same way as isCallReminderEnabled, with listener access as the condition.
     */
    fun isWhatsappReminderEnabled(): Boolean {
        if (!isNotificationListenerEnabled()) {
            // disable in preferences
            calmeNix.setReminderWhatsappNotification(false)
        }
        return calmeNix.isReminderWhatsappNotificationEnabled
    }

    /** Like enableCallReminder, for WhatsApp messages: stored as on only with notification listener access. */
    fun enableWhatsappReminder(): Boolean {
        if (!isNotificationListenerEnabled()) {
            return false
        }
        calmeNix.setReminderWhatsappNotification(true)
        return true
    }

    /** Brings the stored reminder settings in line with the current permissions; a revoked one turns its reminder off. */
    fun updateReminders() {
        isCallReminderEnabled()
        isWhatsappReminderEnabled()
    }
}
