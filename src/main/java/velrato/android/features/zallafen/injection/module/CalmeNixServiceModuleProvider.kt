/*
 * Each call returns a new module holding a new CalmeNixServiceBus and a new CalmeNix, which
 * matches the cast in injectCalmeNixService.
 */
package velrato.android.features.zallafen.injection.module

import velrato.android.features.zallafen.domain.model.jstyle.device.go.CalmeNix
import velrato.android.features.zallafen.domain.model.jstyle.device.go.CalmeNixServiceBus

object CalmeNixServiceModuleProvider {
    fun getModule() = JStyleServiceModule(CalmeNixServiceBus(), CalmeNix())
}
