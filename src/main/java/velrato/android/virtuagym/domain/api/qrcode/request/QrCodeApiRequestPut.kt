package velrato.android.virtuagym.domain.api.qrcode.request

import velrato.android.common.data.api.request.ApiRequestPut
import org.json.JSONObject

/** PUT qrcode: hands a scanned equipment code (params: qr_text) to the platform. */
class QrCodeApiRequestPut(val params: JSONObject) : ApiRequestPut() {

    override fun getUrl(): String = "qrcode"

    override val jsonBody: JSONObject
        get() = params
}
