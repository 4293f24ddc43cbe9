/*
 * Runs scanned QR text either through a supplied function or through a server request made via a
 * delegate, completing the subscriber in both cases. The constructor used fixes the path: the
 * first selects the function, the second selects the delegate. On the delegate path, the text goes
 * into a JSON body that is sent through the delegate's requester. The result or error is then
 * handed to QrRedirectAction instances, which complete the subscriber.
 */
package velrato.android.virtuagym.presentation.screen.scanner.result

import velrato.android.common.extensions.singleIoMain

import velrato.android.logging.Logger
import velrato.android.virtuagym.domain.api.qrcode.request.QrCodeApiRequestPut
import org.json.JSONException
import org.json.JSONObject
import rx.Single
import rx.SingleSubscriber
import rx.functions.Action1

class QrCodeSubmitSubscribe : Single.OnSubscribe<Unit?> {

    private val content: String
    private val ACTION_MODE = 0
    private val LF_MODE = 1
    private val lfConnectDelegate: QrScannerLfConnectDelegate?
    private val action: Function1<String, *>?
    private var mode = ACTION_MODE

    constructor(action: Function1<String, *>, content: String) {
        this.action = action
        this.content = content
        lfConnectDelegate = null
        mode = ACTION_MODE
    }

    constructor(content: String, lfConnectDelegate: QrScannerLfConnectDelegate) {
        this.lfConnectDelegate = lfConnectDelegate
        action = null
        this.content = content
        mode = LF_MODE
    }

    override fun call(singleSubscriber: SingleSubscriber<in Unit?>) {
        if (mode == ACTION_MODE) {
            // The function's return value is ignored, and if it throws, onSuccess is not reached.
            action!!.invoke(content)
            singleSubscriber.onSuccess(Unit)
        } else {
            // The last argument picks QrRedirectAction's branch: 0 for a response, 1 for an error.
            val action1success = QrRedirectAction(lfConnectDelegate!!, singleSubscriber, 0)
            val action1error = QrRedirectAction(lfConnectDelegate, singleSubscriber, 1)
            val params = JSONObject()
            try {
                params.put("qr_text", content)
            } catch (e: JSONException) {
                Logger.error(e)
            }

            // The error handler is declared as Action1<Any?>, so it is cast to match subscribe's
            // Throwable parameter.
            @Suppress("UNCHECKED_CAST")
            (lfConnectDelegate.qrCodeRequester.executeApiRequest(QrCodeApiRequestPut(params))).singleIoMain()
                    .subscribe(action1success, action1error as Action1<Throwable>)
        }
    }
}
