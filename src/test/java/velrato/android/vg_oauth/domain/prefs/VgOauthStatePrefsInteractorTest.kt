/*
 * Stores an AppAuth AuthState built only from a service configuration. Reads must give back its
 * token endpoint and report it as not authorized. Storing null must then leave a state with no
 * configuration.
 */
package velrato.android.vg_oauth.domain.prefs

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import net.openid.appauth.AuthState
import net.openid.appauth.AuthorizationServiceConfiguration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import android.net.Uri

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class VgOauthStatePrefsInteractorTest {

    @Test
    fun storedStateSurvivesReadsAndIsDroppedOnLogout() {
        val interactor = VgOauthStatePrefsInteractor.getInstance(ApplicationProvider.getApplicationContext<Context>())
        val configuration = AuthorizationServiceConfiguration(
            Uri.parse("http://localhost:8080/auth/authorize"), Uri.parse("http://localhost:8080/auth/token")
        )
        interactor.setState(AuthState(configuration))

        assertEquals("http://localhost:8080/auth/token", interactor.getAuthState().authorizationServiceConfiguration!!.tokenEndpoint.toString())
        // The stored state holds no tokens, so isAuthorized is false.
        assertFalse(interactor.getAuthState().isAuthorized)

        interactor.setState(null)
        // After setState(null), getAuthState is still dereferenced without a null check, so it is
        // expected to return an empty state whose configuration is null.
        assertNull(interactor.getAuthState().authorizationServiceConfiguration)
    }
}
