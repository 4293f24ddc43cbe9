package velrato.android.features.zallafen.domain.model.jstyle.common.request.write

import velrato.android.common.data.Gender
import velrato.android.features.zallafen.domain.model.jstyle.common.protocol.JStyleProtocol

/** The wearer's profile in the order of JStyleUserSettings: gender (0 female, 1 male), age, height cm, weight kg, stride cm. */
class SetUserSettingsPacket(gender: Gender, age: Int, height: Int, weight: Int, strideLength: Int) {
    val bytes: ByteArray = JStyleProtocol.packet(0x02, if (gender == Gender.MALE) 1 else 0, age, height, weight, strideLength)
}
