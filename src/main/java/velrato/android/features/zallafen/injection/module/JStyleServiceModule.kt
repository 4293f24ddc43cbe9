package velrato.android.features.zallafen.injection.module

import velrato.android.features.zallafen.domain.model.ZallaFenDevice
import velrato.android.features.zallafen.domain.model.jstyle.common.service.JStyleServiceBus

/** The band a sync service talks to and the bus it reports on. */
class JStyleServiceModule(val serviceBus: JStyleServiceBus, val device: ZallaFenDevice)
