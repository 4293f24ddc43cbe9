/*
 * Reads and writes MessagePutResponse as a JSON object with a single message_id key. The number
 * itself is handled by a nullable Int adapter taken from the given Moshi. fromJson matches each
 * key against a prebuilt options table and skips any key it does not recognise.
 */
package velrato.android.common.domain.api.message.respone

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class MessagePutResponseJsonAdapter(
  moshi: Moshi
) : JsonAdapter<MessagePutResponse>() {
  /**
   * selectName returns 0 for "message_id" and -1 for any other name.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("message_id")

  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "message_id")

  override fun fromJson(reader: JsonReader): MessagePutResponse? {
    // This stays null when the key is absent, so a missing key and an explicit null give the same
    // result.
    var message_id: Int? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> message_id = nullableIntAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // skipValue drops a nested object or array as a whole.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return MessagePutResponse(
        message_id = message_id
    )
  }

  override fun toJson(writer: JsonWriter, value_: MessagePutResponse?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("message_id")
    nullableIntAdapter.toJson(writer, value_.message_id)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(MessagePutResponse)"
}
