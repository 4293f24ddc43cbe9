package velrato.android.features.zallafen.domain.model.jstyle.common.request.write

import velrato.android.common.data.unit.DistanceUnit
import velrato.android.features.zallafen.domain.model.jstyle.common.protocol.JStyleProtocol

/** The unit the band shows distances in: 0 km, 1 miles. */
class SetDistanceUnitPacket(distanceUnit: DistanceUnit) {
    val bytes: ByteArray = JStyleProtocol.packet(0x0F, if (distanceUnit == DistanceUnit.MILES) 1 else 0)
}
