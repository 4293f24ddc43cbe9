/*
 * Lets GoogleSmartLockPresenter report read and saved credentials and reach the activity it binds
 * its client to.
 */
package velrato.android.common.presentation.google.smartlock.view

import androidx.fragment.app.FragmentActivity
import com.google.android.gms.auth.api.credentials.Credential

interface GoogleSmartLockView {
    fun onCredentialRead(credential: Credential)
    fun onCredentialsSaved()
    fun getActivity(): FragmentActivity
}
