package velrato.android.features.zallafen.domain.model.onyx.model

import velrato.android.common.data.RxBus
import velrato.android.features.zallafen.domain.model.onyx.ZallaFenOnyxNewMeasurement
import velrato.android.features.zallafen.domain.model.onyx.response.ZallaFenOnyxMeasurement
import rx.subjects.PublishSubject
import javax.inject.Inject

/** Scale measurements as they arrive: raw from the first scale, decoded from the SDK scale. */
class ZallaFenOnyxMeasurementBus @Inject constructor() : RxBus() {

    companion object {
        val zallaFenOnyxMeasurement = PublishSubject.create<ZallaFenOnyxNewMeasurement>()
        val decodedZallaFenOnyxMeasurement = PublishSubject.create<ZallaFenOnyxMeasurement>()
    }
}
