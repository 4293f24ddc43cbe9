/*
 * Routes the outcome of a JSON QR scan by the kind given at construction: kind 0 reads a
 * QrJsonScanResult and opens the diary or a progress detail, and any other kind only shows the
 * error dialog, so one class serves as both callbacks of a subscribe.
 */
package velrato.android.virtuagym.presentation.screen.scanner.result

import velrato.android.common.data.unit.Timestamp
import velrato.android.virtuagym.presentation.screen.scanner.model.QrJsonScanResult

import rx.functions.Action1

class QrJsonContentResultAction<T>(
        private val delegate: QrScannerJsonContentDelegate,
        private val kind: Int
) : Action1<T> {

    override fun call(value: T) {
        when (kind) {
            0 -> {
                val result = value as QrJsonScanResult
                // The diary count wins over the progress count; a progress count above zero with a
                // null id ends with no navigation and no error dialog.
                if (result.diaryItemCount > 0) {
                    delegate.navigator.openDiaryForDay(Timestamp.now())
                } else if (result.progressItemCount > 0) {
                    if (result.progressDetailId != null) {
                        delegate.navigator.navigateToProgressDetail(result.progressDetailId)
                    }
                } else {
                    delegate.showQrCodeError()
                }
            }

            else -> delegate.showQrCodeError()
        }

    }
}
