/*
 * Dagger component under the application scope; Dagger generates its implementation, which fills
 * the injected members of a service object the caller already created.
 */
package velrato.android.features.zallafen.injection.component

import dagger.Component

import velrato.android.common.injection.scope.app.AppApplicationScope
import velrato.android.features.zallafen.domain.heartrate.ZallaFenHeartRateSessionService

@AppApplicationScope
@Component
interface ZallaFenApplicationComponent {
    fun injectHeartRateSessionService(heartRateSessionService: ZallaFenHeartRateSessionService)
}
