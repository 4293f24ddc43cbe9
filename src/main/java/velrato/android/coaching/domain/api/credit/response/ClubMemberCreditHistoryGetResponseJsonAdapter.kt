/*
 * Converts ClubMemberCreditHistoryGetResponse to and from a JSON object with the single key
 * result, handing the list to a Moshi adapter for ClubMemberCreditHistoryJsonModel. fromJson walks
 * the object's keys, keeps result, and fails if it is null or absent. toJson writes the same
 * one-key shape back.
 */
package velrato.android.coaching.domain.api.credit.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import velrato.android.coaching.domain.api.credit.jsonmodel.ClubMemberCreditHistoryJsonModel

class ClubMemberCreditHistoryGetResponseJsonAdapter(moshi: Moshi) : JsonAdapter<ClubMemberCreditHistoryGetResponse>() {

  private val options: JsonReader.Options = JsonReader.Options.of("result")

  /**
   * The list adapter is built once per adapter from the Moshi instance; the empty set means no
   * qualifier annotations apply.
   */
  private val listAdapter: JsonAdapter<List<ClubMemberCreditHistoryJsonModel>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, ClubMemberCreditHistoryJsonModel::class.java),
      emptySet(), "result")

  @Suppress("ReplaceSingleLineLet")
  override fun fromJson(reader: JsonReader): ClubMemberCreditHistoryGetResponse? {
    reader.beginObject()

    var result: List<ClubMemberCreditHistoryJsonModel>? = null
    while (reader.hasNext()) {
      // Index 0 matches result; -1 covers any other key, whose name and value are both skipped, so
      // unknown fields do not break parsing.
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
    if (result == null) {
      throw Util.missingProperty("result", "result", reader)
    }
    return ClubMemberCreditHistoryGetResponse(result)
  }

  override fun toJson(writer: JsonWriter, value: ClubMemberCreditHistoryGetResponse?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("result")
    listAdapter.toJson(writer, value.result)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(ClubMemberCreditHistoryGetResponse)"
}
