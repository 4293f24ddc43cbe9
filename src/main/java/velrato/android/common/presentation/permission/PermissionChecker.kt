/*
 * Wraps ContextCompat.checkSelfPermission. context must be assigned before hasPermission is
 * called, and only PERMISSION_GRANTED yields true.
 */
package velrato.android.common.presentation.permission

import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import javax.inject.Inject

class PermissionChecker @Inject constructor() {

    lateinit var context: Context

    fun hasPermission(permission: String): Boolean =
        ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED
}
