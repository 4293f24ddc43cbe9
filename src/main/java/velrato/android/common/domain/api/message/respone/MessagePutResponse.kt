/*
 * Moshi model holding one nullable message_id read from JSON.
 */
package velrato.android.common.domain.api.message.respone

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MessagePutResponse(
    var message_id: Int?
)
