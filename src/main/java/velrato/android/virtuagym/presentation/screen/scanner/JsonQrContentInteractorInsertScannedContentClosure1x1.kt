package velrato.android.virtuagym.presentation.screen.scanner

import velrato.android.virtuagym.presentation.screen.scanner.model.QrContentJsonModel
import kotlinx.coroutines.CoroutineScope

internal class JsonQrContentInteractorInsertScannedContentClosure1x1(
    val interactor: JsonQrContentInteractor,
    val model: QrContentJsonModel
) : suspend (CoroutineScope) -> Unit {

    /**
     * Inserts activities before body metrics, then reads firstBodyMetricName; the scope argument
     * is not used.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        interactor.insertActivities(model)
        interactor.insertBodymetrics(model)
        interactor.firstBodyMetricName
    }
}
