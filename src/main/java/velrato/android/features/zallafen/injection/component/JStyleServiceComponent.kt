/*
 * The two injection points for band sync services. DaggerJStyleServiceComponent implements both by
 * setting fields directly.
 */
package velrato.android.features.zallafen.injection.component

import velrato.android.features.zallafen.domain.model.jstyle.common.service.JStyleService
import velrato.android.features.zallafen.domain.model.jstyle.device.go.CalmeNixService

interface JStyleServiceComponent {
    fun injectService(service: JStyleService)
    fun injectCalmeNixService(service: CalmeNixService)
}
