/*
 * Wraps the Google Sign-In and Fitness calls used to read history. Callers get a HistoryClient
 * from createHistoryClient, which succeeds only when the account holds all three scopes: activity,
 * body and location read. They then pass it to readData, which blocks until the read task
 * completes and copies the response into a GoogleFitReadResult. disconnect undoes the setup by
 * disabling Fit and signing out.
 */
package velrato.android.virtuagym.domain.googlefit

import android.content.Context
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.fitness.Fitness
import com.google.android.gms.fitness.HistoryClient
import com.google.android.gms.fitness.request.DataReadRequest
import com.google.android.gms.tasks.Tasks
import velrato.android.logging.Logger
import javax.inject.Inject

/**
 * This class is a simple wrapper around (a selected few) Google Fit APIs.
 */
@Suppress("BlockingMethodInNonBlockingContext")
class GoogleFitClient @Inject constructor(
) {
    @Inject lateinit var applicationContext: Context

    fun disconnect() {
        val googleSignInAccount = GoogleSignIn.getLastSignedInAccount(applicationContext)

        if (googleSignInAccount != null) {
            // Both calls return tasks that are not awaited, so disconnect returns before Fit is
            // disabled and sign-out completes.
            Fitness.getConfigClient(applicationContext, googleSignInAccount).disableFit()
            GoogleSignIn.getClient(applicationContext, GoogleSignInOptions.DEFAULT_SIGN_IN).signOut()
        }
    }

    fun readData(historyClient: HistoryClient, dataReadRequest: DataReadRequest): GoogleFitReadResult? {
        try {
            // Tasks.await blocks the calling thread, so this must run off the main thread; any
            // exception, such as a failed task or an interruption, is logged and mapped to null.
            with(Tasks.await(historyClient.readData(dataReadRequest))) {
                return GoogleFitReadResult(
                        status,
                        buckets,
                        dataSets
                )
            }
        } catch (e: Exception) {
            Logger.error(e)
            return null
        }
    }

    fun getSignInAccount(): GoogleSignInAccount {
        return GoogleSignIn.getAccountForScopes(applicationContext, Fitness.SCOPE_ACTIVITY_READ, Fitness.SCOPE_BODY_READ, Fitness.SCOPE_LOCATION_READ)
    }

    /**
     * Returns null unless every requested scope is granted, so callers must handle the
     * unauthorized case.
     */
    fun createHistoryClient(): HistoryClient? {
        val signInAccount = getSignInAccount()
        val allPermissionsGranted = hasAllScopes(signInAccount)
        if (allPermissionsGranted) {
            return Fitness.getHistoryClient(applicationContext, signInAccount)
        } else {
            return null
        }
    }

    fun hasAllScopes(signInAccount: GoogleSignInAccount): Boolean {
        val scopes = setOf(
                Fitness.SCOPE_ACTIVITY_READ,
                Fitness.SCOPE_BODY_READ,
                Fitness.SCOPE_LOCATION_READ
        )
        // A partial grant, e.g. body read only, gives false.
        return signInAccount.grantedScopes.containsAll(scopes)
    }
}
