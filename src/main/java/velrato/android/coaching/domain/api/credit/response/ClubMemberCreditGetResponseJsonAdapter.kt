/*
 * Converts ClubMemberCreditGetResponse to and from a JSON object with one key, result, and hands
 * the list itself to a Moshi list adapter for ClubMemberCreditJsonModel. Reading ignores extra
 * keys but requires result to be present and non-null.
 */
package velrato.android.coaching.domain.api.credit.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import velrato.android.coaching.domain.api.credit.jsonmodel.ClubMemberCreditJsonModel

class ClubMemberCreditGetResponseJsonAdapter(moshi: Moshi) : JsonAdapter<ClubMemberCreditGetResponse>() {

  private val options: JsonReader.Options = JsonReader.Options.of("result")

  private val listAdapter: JsonAdapter<List<ClubMemberCreditJsonModel>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, ClubMemberCreditJsonModel::class.java),
      emptySet(), "result")

  @Suppress("ReplaceSingleLineLet")
  override fun fromJson(reader: JsonReader): ClubMemberCreditGetResponse? {
    reader.beginObject()

    var result: List<ClubMemberCreditJsonModel>? = null
    while (reader.hasNext()) {
      // selectName gives 0 for result and -1 for any other key. Other keys are skipped along with
      // their values, so {"result":[],"x":1} yields an empty list. A repeated result key
      // overwrites the earlier value.
      when (reader.selectName(options)) {
        0 -> result = listAdapter.fromJson(reader) ?: throw Util.unexpectedNull("result",
            "result",
            reader)
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // This branch is reached when the object had no result key at all, unlike an explicit null,
    // which is rejected while reading above.
    if (result == null) {
      throw Util.missingProperty("result", "result", reader)
    }
    return ClubMemberCreditGetResponse(result)
  }

  override fun toJson(writer: JsonWriter, value: ClubMemberCreditGetResponse?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("result")
    listAdapter.toJson(writer, value.result)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(ClubMemberCreditGetResponse)"
}
