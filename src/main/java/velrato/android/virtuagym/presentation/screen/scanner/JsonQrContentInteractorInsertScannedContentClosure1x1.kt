package velrato.android.virtuagym.presentation.screen.scanner

import velrato.android.virtuagym.presentation.screen.scanner.model.QrContentJsonModel
import velrato.android.virtuagym.presentation.screen.scanner.model.QrJsonScanResult
import kotlinx.coroutines.CoroutineScope
import rx.SingleSubscriber

internal class JsonQrContentInteractorInsertScannedContentClosure1x1(
    val interactor: JsonQrContentInteractor,
    val model: QrContentJsonModel,
    val subscriber: SingleSubscriber<in QrJsonScanResult>
) : suspend (CoroutineScope) -> Unit {

    /**
     * Inserts activities before body metrics, then hands their counts and firstBodyMetricName to
     * the subscriber, or the failure; the scope argument is not used.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        val result = try {
            QrJsonScanResult(interactor.insertActivities(model), interactor.insertBodymetrics(model), interactor.firstBodyMetricName)
        } catch (e: Exception) {
            subscriber.onError(e)
            return
        }
        subscriber.onSuccess(result)
    }
}
