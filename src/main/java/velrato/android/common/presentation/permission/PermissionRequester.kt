/*
 * Checks which requested permissions the activity still lacks, then either reports them all as
 * granted at once or asks the system for the missing ones. When it asks, the callback is bound to
 * PermissionBus's shared result subject, so it only runs once something emits there. The activity
 * must be injected before any request.
 */
package velrato.android.common.presentation.permission

import android.app.Activity
import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import java.util.Arrays
import javax.inject.Inject
import rx.functions.Action1
import rx.subscriptions.CompositeSubscription

class PermissionRequester @Inject constructor() {

    /**
     * Holds pending result subscriptions; the first result clears them all, including callbacks
     * from any other request still pending on this requester.
     */
    val subscriptions = CompositeSubscription()

    @Inject
    lateinit var activity: Activity

    fun requestPermission(permission: String, action: Action1<PermissionResult>) {
        requestPermissions(arrayOf(permission), action)
    }

    fun requestPermissions(permissions: Array<String>, action: Action1<PermissionResult>) {
        val permissionsToAsk = arrayListOf<String>()
        // Only permissions not yet granted are asked for: with camera granted and location not,
        // only location goes to the system.
        permissions.forEach { permission ->
            val check = ContextCompat.checkSelfPermission(activity, permission)
            if (check != PackageManager.PERMISSION_GRANTED) {
                permissionsToAsk.add(permission)
            }
        }
        if (permissionsToAsk.isNotEmpty()) {
            ActivityCompat.requestPermissions(activity, permissionsToAsk.toTypedArray(), 900)
            // The result arrives later through the shared subject; the subscription stays in this
            // requester's composite, which the first result clears before handing it on.
            subscriptions.add(PermissionBus.create().subscribe(PermissionBus.permissionResultSubject, Action1<PermissionResult> { result ->
                subscriptions.clear()
                action.call(result)
            }))
        } else {
            // Everything is already held, so the callback runs at once with every requested
            // permission, each marked granted.
            val grantResults = IntArray(permissions.size)
            Arrays.fill(grantResults, 0, permissions.size, PackageManager.PERMISSION_GRANTED)
            action.call(PermissionResult(permissions, grantResults))
        }
    }
}
