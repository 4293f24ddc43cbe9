/*
 * Handles Smart Lock results for the presenter: mode 0 treats the result as a credential read and
 * any other mode as a save. A resolvable failure launches a resolution on the view's activity with
 * RC_READ or RC_SAVE, so the answer returns to that activity's result handling.
 */
package app.smartlock

import android.content.IntentSender
import com.google.android.gms.auth.api.credentials.CredentialRequestResult
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.Result
import com.google.android.gms.common.api.ResultCallback
import velrato.android.common.presentation.google.smartlock.presenter.GoogleSmartLockPresenter
import velrato.android.logging.Logger

class SmartLockResultCallback(
    private val presenter: GoogleSmartLockPresenter,
    private val mode: Int
) : ResultCallback<Result> {
    override fun onResult(result: Result) {
        when (mode) {
            0 -> {
                // The cast throws if a mode 0 callback receives anything other than a
                // CredentialRequestResult.
                val requestResult = result as CredentialRequestResult
                if (requestResult.status.isSuccess) {
                    val credential = requestResult.credential!!
                    // The credential is stored on the presenter before the view is notified, so it
                    // is already set when onCredentialRead runs. The !! throws if a successful
                    // result has no credential.
                    presenter.readCredential = credential

                    presenter.view.onCredentialRead(credential)
                } else if (requestResult.status.statusCode == CommonStatusCodes.RESOLUTION_REQUIRED) {
                    // Let the user pick a stored credential
                    try {
                        val resolvable = requestResult.status

                        resolvable.startResolutionForResult(presenter.view.getActivity(), GoogleSmartLockPresenter.RC_READ)
                    } catch (e: IntentSender.SendIntentException) {
                        Logger.logException(e)
                    }
                }
            }
            else -> {
                val status = result.status
                // A successful save, or a failure without a resolution, ends here with no further
                // action.
                if (!status.isSuccess) {
                    if (status.hasResolution()) {
                        try {
                            status.startResolutionForResult(presenter.view.getActivity(), GoogleSmartLockPresenter.RC_SAVE)
                        } catch (e: IntentSender.SendIntentException) {
                        }

                    }
                }
            }
        }
    }
}
