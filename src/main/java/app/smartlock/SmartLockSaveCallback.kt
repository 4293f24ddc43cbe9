/*
 * Completes a Smart Lock save request: on a successful status, it passes the email and password
 * given at construction to presenter.saveCredential, and otherwise does nothing.
 */
package app.smartlock

import com.google.android.gms.common.api.Result
import com.google.android.gms.common.api.ResultCallback
import com.google.android.gms.common.api.Status
import velrato.android.common.presentation.google.smartlock.presenter.GoogleSmartLockPresenter

class SmartLockSaveCallback(
    private val presenter: GoogleSmartLockPresenter,
    private val email: String,
    private val password: String
) : ResultCallback<Result> {
    override fun onResult(result: Result) {
        // The cast throws if the result is not a Status.
        val status = result as Status
        if (status.isSuccess) {
            presenter.saveCredential(email, password)
        }
    }
}
