/*
 * Callback with no arguments that code calls to report a failed authentication.
 */
package velrato.android.networking.factory

interface AuthFailedListener {
    fun onAuthFailed()
}
