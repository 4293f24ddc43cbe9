/*
 * The intent targets CalmeNixService and carries the address extra only when one is given; without
 * it JStyleService connects to the bonded band's stored address.
 */
package velrato.android.features.zallafen.domain.model.jstyle.device.go

import android.content.Context
import android.content.Intent
import velrato.android.features.zallafen.domain.model.jstyle.common.service.JStyleService
import javax.inject.Inject

/** Builds the intents that start the band's sync service. */
class CalmeNixCommandFactory @Inject constructor() {

    @Inject
    lateinit var context: Context

    fun createServiceIntent(deviceAddress: String?): Intent = Intent(context, CalmeNixService::class.java).apply {
        deviceAddress?.let { putExtra(JStyleService.EXTRA_DEVICE_ADDRESS, it) }
    }
}
