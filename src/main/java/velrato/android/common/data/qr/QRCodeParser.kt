/*
 * Turns a scanned QR string into a QRCodeContent that describes what the code points to. parse
 * first checks links with the custom app scheme, picking a result by host. Next it matches two
 * partner link patterns. Any other code is looked up through the mapping client, which is why
 * parse must run in a coroutine. parseId pulls numeric IDs out of URI paths.
 */
package velrato.android.common.data.qr

import android.net.Uri
import velrato.android.common.domain.api.mapping.client.MappingApiClient
import velrato.android.logging.Logger

object QRCodeParser {

    /**
     * Parses the ID that follows the first character of the given string.
     */
    fun parseId(idString: String?): Long {
        // Can't parse ID if the resource ID is 1 char or null.
        if (idString == null || idString.length < 2) {
            return 0
        }

        var idLong = 0L
        try {
            // Drops the first character, such as the leading slash of a path, so "/42" gives 42;
            // "/abc" logs the error and yields 0.
            idLong = idString.substring(1).toLong()
        } catch (e: NumberFormatException) {
            Logger.logException(e)
        }

        return idLong
    }

    /**
     * This function parses a scanned QR-code and returns an object of the result type
     */
    suspend fun parse(code: String?, client: MappingApiClient): QRCodeContent? {
        if (code == null) {
            return null
        }

        val uri = Uri.parse(code)
        val isAppSchemeLink = "virtuagym" == uri.scheme
        // A partner link needs both its host text and an l query parameter, whether it comes first
        // (?l=) or later (&l=).
        val isLFConnectLink = code.contains("lfconnect.com") && (code.contains("&l=") || code.contains("?l="))
        val isHaloLink = code.contains("halo.fitness") && (code.contains("&t=") || code.contains("?t="))

        return when {
            isAppSchemeLink -> return when {
                "activity" == uri.host -> QRCodeContent("activity", parseId(uri.path))
                "plan" == uri.host -> QRCodeContent("plan", parseId(uri.path))
                "bodymeasurement" == uri.host -> QRCodeContent("neo_health_scale_measurement", result = uri.lastPathSegment)
                // This is tested after the named hosts, so a host match wins over this path test.
                uri.toString().contains("qrcontent/json") -> QRCodeContent("/qrcontent/json/", result = uri.lastPathSegment)
                else -> QRCodeContent("deeplink", result = uri.toString())
            }
            isLFConnectLink || isHaloLink -> QRCodeContent("lfconnect", result = code)
            else -> {
                // Unknown codes are looked up remotely by their raw text.
                val response = client.getMappingForId(code)
                if (response.isSuccessful) {
                    try {
                        val result = response.body()!!.result
                        if (result.isEmpty()) {
                            null
                        } else {
                            // Only the first mapping is used, and only the activity type produces
                            // content.
                            val resultItem = result.first()
                            when (resultItem.type) {
                                "activity" -> QRCodeContent(resultItem.type, resultItem.id)
                                else -> null
                            }
                        }
                    } catch (ex: Exception) {
                        // A missing body makes !! throw; that and any other failure here is logged
                        // and yields null.
                        Logger.logException(ex)
                        null
                    }
                } else {
                    when {
                        // When the lookup fails, plain web links are still passed on as regular
                        // links.
                        code.startsWith("http") -> QRCodeContent("regular_link", result = code)
                        else -> null
                    }
                }
            }
        }
    }

    /**
     * id keeps its default of 1 for results that carry only a string.
     */
    data class QRCodeContent(
        var type: String,
        var id: Long = 1L,
        var result: String? = null
    )
}
