/*
 * Converts CoachClientGetResponse to and from JSON with Moshi, handing each field to a nested
 * adapter that is obtained once when this adapter is constructed. fromJson walks the object's keys
 * and matches each against a prebuilt options table. It builds the response only after endObject,
 * so both fields must have appeared by then. toJson always writes the fields in a fixed order,
 * status then result.
 */
package velrato.android.coaching.domain.api.client.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import velrato.android.coaching.domain.api.client.jsonmodel.CoachClientJsonModel

class CoachClientGetResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<CoachClientGetResponse>() {

  private val options: JsonReader.Options = JsonReader.Options.of("status", "result")

  private val paginationStatusJsonModelAdapter: JsonAdapter<PaginationStatusJsonModel> =
      moshi.adapter(PaginationStatusJsonModel::class.java, emptySet<Annotation>(), "status")

  private val listOfCoachClientJsonModelAdapter: JsonAdapter<List<CoachClientJsonModel>> =
      moshi.adapter(Types.newParameterizedType(List::class.java,
      CoachClientJsonModel::class.java), emptySet<Annotation>(), "result")

  override fun fromJson(reader: JsonReader): CoachClientGetResponse? {
    var status: PaginationStatusJsonModel? = null
    var result: List<CoachClientJsonModel>? = null

    reader.beginObject()
    while (reader.hasNext()) {
      // selectName returns the key's index in options, 0 for status and 1 for result, or -1 for
      // any other key.
      when (reader.selectName(options)) {
        // An explicit JSON null under a known key throws here, because neither field is nullable.
        0 -> status = paginationStatusJsonModelAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("status", "status", reader)
        1 -> result = listOfCoachClientJsonModelAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("result", "result", reader)
        -1 -> {
          // An unknown key is skipped along with its value, so extra fields in the response do not
          // fail parsing.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A key that never appeared leaves its local variable null, which raises a missing-property
    // error instead.
    return CoachClientGetResponse(
        status = status ?: throw Util.missingProperty("status", "status", reader),
        result = result ?: throw Util.missingProperty("result", "result", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: CoachClientGetResponse?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("status")
    paginationStatusJsonModelAdapter.toJson(writer, value.status)
    writer.name("result")
    listOfCoachClientJsonModelAdapter.toJson(writer, value.result)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(CoachClientGetResponse)"
}
