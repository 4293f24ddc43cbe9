/*
 * Reads, saves and deletes Google Smart Lock credentials for a view that supplies its
 * FragmentActivity. attachView must run first, because it builds the auto-managed GoogleApiClient
 * that every other call uses. Request and save results go to SmartLockResultCallback, while
 * activity results for RC_READ and RC_SAVE come through handleActivityResult, which updates
 * readCredential and notifies the view. A save that throws IllegalStateException is kept in
 * savedCredential and sent again in onConnected.
 */
package velrato.android.common.presentation.google.smartlock.presenter

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import app.smartlock.SmartLockResultCallback
import com.google.android.gms.auth.api.Auth
import com.google.android.gms.auth.api.credentials.Credential
import com.google.android.gms.auth.api.credentials.CredentialRequest
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.api.GoogleApiClient
import velrato.android.common.presentation.base.Presenter
import velrato.android.common.presentation.google.smartlock.view.GoogleSmartLockView
import velrato.android.logging.Logger
import javax.inject.Inject

class GoogleSmartLockPresenter @Inject constructor() : Presenter(),
        GoogleApiClient.OnConnectionFailedListener,
        GoogleApiClient.ConnectionCallbacks {

    /**
     * This is set in attachView; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var view: GoogleSmartLockView
    /**
     * This is built in attachView. Only deleteCredential checks that it is initialised.
     */
    lateinit var googleApiClient: GoogleApiClient
    /**
     * The credential from the last successful RC_READ result, which deleteCredential removes.
     */
    var readCredential: Credential? = null
    /**
     * The credential whose save threw IllegalStateException, waiting for the client to connect.
     */
    var savedCredential: Credential? = null

    override fun onConnected(bundle: Bundle?) {
        // A deferred save is sent only when one exists and the client still reports connected.
        if (savedCredential != null) {
            if (googleApiClient.isConnected) {
                Auth.CredentialsApi
                        .save(googleApiClient, savedCredential!!)
                        .setResultCallback(SmartLockResultCallback(this, 1))
            }
        }
    }

    override fun onConnectionSuspended(i: Int) {
    }

    /**
     * Connection failures are only logged.
     */
    override fun onConnectionFailed(connectionResult: ConnectionResult) {
        Logger.debug("onConnectionFailed:" + connectionResult)
    }

    /**
     * Request codes other than RC_READ and RC_SAVE are ignored.
     */
    fun handleActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        when (requestCode) {
            RC_READ -> {
                // A missing credential, a missing intent and a non-OK result are each only logged,
                // and the view is not notified.
                if (resultCode == Activity.RESULT_OK && intent != null) {
                    val credential = intent.getParcelableExtra<Credential>(Credential.EXTRA_KEY)
                    if (credential != null) {
                        readCredential = credential
                        view.onCredentialRead(credential)
                    } else {
                        Logger.error("Credential Read Failed : result ok : data ok : credential null")
                    }
                } else if (resultCode == Activity.RESULT_OK && intent == null) {
                    Logger.error("Credential Read Failed : result ok : data null")
                } else {
                    Logger.error("Credential Read Failed")
                }
            }
            RC_SAVE -> {
                if (resultCode == Activity.RESULT_OK) {
                    Logger.debug("Credentials saved.")
                } else {
                    Logger.debug("Credential save failed.")
                }
                // The view is told saving finished whatever the result code was.
                view.onCredentialsSaved()
            }
        }
    }

    fun requestCredentials() {
        // The callback gets 0 here, while saves in saveCredential and onConnected pass 1.
        val callback = SmartLockResultCallback(this, 0)
        val request = CredentialRequest.Builder()
                .setSupportsPasswordLogin(true)
                .build()
        Auth.CredentialsApi.request(googleApiClient, request).setResultCallback(callback)
    }

    /**
     * The password may be null and is passed to the builder as it is.
     */
    fun saveCredential(username: String, password: String?) {
        val credential = Credential.Builder(username)
                .setPassword(password)
                .build()
        // If the save call throws IllegalStateException, the credential is kept and saved
        // once the client connects.
        try {
            val callback = SmartLockResultCallback(this, 1)
            Auth.CredentialsApi.save(googleApiClient, credential).setResultCallback(callback)
        } catch (e: IllegalStateException) {
            savedCredential = credential
        }
    }

    fun deleteCredential() {
        // The isInitialized check lets this run before attachView without throwing.
        if (readCredential != null && this::googleApiClient.isInitialized && googleApiClient.isConnected) {
            Auth.CredentialsApi.delete(googleApiClient, readCredential!!)
        }
    }

    fun attachView(view: GoogleSmartLockView) {
        this.view = view
        // enableAutoManage ties connecting and disconnecting to the activity's lifecycle under
        // client id 0.
        googleApiClient = GoogleApiClient.Builder(view.getActivity())
                .addConnectionCallbacks(this)
                .enableAutoManage(view.getActivity(), 0, this)
                .addApi(Auth.CREDENTIALS_API)
                .build()
    }

    fun disconnect() {
        // stopAutoManage releases the activity's auto-manage slot, so a later attachView can build
        // a new client with the same id.
        googleApiClient.stopAutoManage(view.getActivity())
        googleApiClient.disconnect()
    }

    companion object {
        /**
         * These are the request codes matched in handleActivityResult.
         */
        const val RC_READ = 1
        const val RC_SAVE = 2
    }
}
