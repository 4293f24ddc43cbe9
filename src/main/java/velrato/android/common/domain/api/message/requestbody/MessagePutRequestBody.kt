/*
 * Holds the text and optional image that MessageApiClient PUTs when posting.
 */
package velrato.android.common.domain.api.message.requestbody

class MessagePutRequestBody(val message: String, val image: String?)
