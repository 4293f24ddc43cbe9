/*
 * Drives the user flow that connects the app to Google Fit. connect stores the listener and checks
 * the runtime location and activity permissions. If they are missing, it shows an explanatory
 * dialog and requests them before moving on to startSignIn. startSignIn either asks Google Sign-In
 * for the three read scopes or enables the connection at once. The scope request's result comes
 * back through the host activity, which must forward it to onActivityResult. There a cancel
 * disconnects and reports completion, and any other result enables the connection.
 */
package velrato.android.virtuagym.domain.googlefit

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.os.Build
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.fitness.Fitness
import velrato.android.common.presentation.permission.PermissionChecker
import velrato.android.common.presentation.permission.PermissionRequester
import velrato.android.common.presentation.widget.dialog.DialogFactory
import velrato.android.common.presentation.widget.dialog.base.OkDialog
import velrato.android.virtuagym.domain.model.connection.googlefit.GoogleFit
import velrato.android.virtuagym.pro.lasalle45.R
import javax.inject.Inject

class GoogleFitInteractor @Inject constructor(
) {


    interface Listener {
        fun onConnectionEnabled()
        fun onConnectionCompleted()
    }

    @Inject lateinit var googleFit: GoogleFit
    @Inject lateinit var activity: Activity
    @Inject lateinit var permissionRequester: PermissionRequester
    @Inject lateinit var permissionChecker: PermissionChecker
    @Inject lateinit var dialogFactory: DialogFactory
    @Inject lateinit var googleFitClient: GoogleFitClient

    /**
     * Kept from connect until the later onActivityResult callback; while it is null, notifications
     * are skipped.
     */
    var listener: Listener? = null

    fun onActivityResult(requestCode: Int, resultCode: Int) {
        // Results with other request codes, or any result while Google Fit is unavailable, are
        // ignored.
        if (googleFit.isAvailable() && requestCode == GOOGLE_FIT_PERMISSIONS_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_CANCELED) {
                disconnect()
                listener?.onConnectionCompleted()
            } else {
                enableConnection()
            }
        }
    }

    /**
     * Signs out of Google as well as turning off the local connection flag.
     */
    fun disconnect() {
        googleFitClient.disconnect()
        googleFit.disableConnection()
    }

    fun connect(listener: GoogleFitInteractor.Listener) {
        this.listener = listener

        // Below API level 23 permissions are granted at install time, so the flow goes straight to
        // sign-in.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // From Android 10 on, activity recognition needs an extra permission.
            var hasLocationPermissions = permissionChecker.hasPermission(Manifest.permission.ACCESS_COARSE_LOCATION)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                hasLocationPermissions = hasLocationPermissions && permissionChecker.hasPermission(Manifest.permission.ACTIVITY_RECOGNITION)
            }

            // Check if permissions have been granted
            if (!hasLocationPermissions) {
                // Ask user for permission on a special Dialog.
                val descriptionStringRes = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    R.string.google_fit_permissions_description_android_10
                } else {
                    R.string.google_fit_permissions_description
                }

                val permissionsOkClickedListener = object : OkDialog.OkClickedListener {
                    override fun onOkClicked(dialog: Dialog?) {
                        // Asks for both location permissions, plus activity recognition on API 29
                        // and up. Sign-in continues from the request callback, and the dialog is
                        // then closed.
                        val permissions = mutableListOf(
                                Manifest.permission.ACCESS_COARSE_LOCATION,
                                Manifest.permission.ACCESS_FINE_LOCATION
                        )
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            permissions.add(Manifest.permission.ACTIVITY_RECOGNITION)
                        }

                        permissionRequester.requestPermissions(permissions.toTypedArray()) { startSignIn() }

                        dialog?.dismiss()
                    }
                }
                dialogFactory.createTitledMessageDialogFromResources(R.string.google_fit_permission, descriptionStringRes).apply {
                    // Cancelling the dialog without pressing OK ends the flow and reports
                    // completion without enabling the connection.
                    setOnCancelListener { listener.onConnectionCompleted() }
                    this.onOkClickedListener = permissionsOkClickedListener
                    show()
                }
                // Sign-in is left to the dialog's OK path, so it must not also run below.
                return
            }
        }

        startSignIn()
    }

    fun startSignIn() {
        // If the scopes were already granted earlier, no sign-in screen is shown and the
        // connection is enabled right away.
        if (!googleFitClient.hasAllScopes(googleFitClient.getSignInAccount())) {
            GoogleSignIn.requestPermissions(
                    activity,
                    GOOGLE_FIT_PERMISSIONS_REQUEST_CODE,
                    null,
                    Fitness.SCOPE_ACTIVITY_READ,
                    Fitness.SCOPE_BODY_READ,
                    Fitness.SCOPE_LOCATION_READ
            )
        } else {
            enableConnection()
        }
    }

    fun enableConnection() {
        googleFit.setFitEnabled(true)
        listener?.onConnectionEnabled()
    }

    companion object {
        /**
         * Marks the scope request so onActivityResult can tell its result apart from the
         * activity's other results.
         */
        private const val GOOGLE_FIT_PERMISSIONS_REQUEST_CODE = 26
    }

}
