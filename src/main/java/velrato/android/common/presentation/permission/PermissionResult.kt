/*
 * Pairs requested permissions with their results; an empty result array counts as not granted.
 */
package velrato.android.common.presentation.permission

import android.content.pm.PackageManager

class PermissionResult(val permissions: Array<out String>, val grantResults: IntArray) {

    fun isGranted(): Boolean = grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED }
}
