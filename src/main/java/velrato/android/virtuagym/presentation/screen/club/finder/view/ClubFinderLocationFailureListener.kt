/*
 * Handles a failed Google API client connection by logging its error code under the
 * ClubFinderActivity tag, with no retry or other recovery.
 */
package velrato.android.virtuagym.presentation.screen.club.finder.view

import android.util.Log
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.api.GoogleApiClient

class ClubFinderLocationFailureListener(private val activity: ClubFinderActivity) : GoogleApiClient.OnConnectionFailedListener {

    override fun onConnectionFailed(connectionResult: ConnectionResult) {
        Log.e("ClubFinderActivity", "Location services failed : " + connectionResult.errorCode)
    }
}
