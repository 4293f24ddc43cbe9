/*
 * Converts PaginationStatusJsonModel to and from JSON. Both fields are read through nullable
 * adapters, so an explicit null is accepted for either. While parsing, a bit mask records which
 * keys appeared. If results_remaining is absent, it falls back to the class default of 0 through
 * the class's reflective default-argument constructor. If it is present, even as null, the value
 * is passed through as read.
 */
package velrato.android.coaching.domain.api.client.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class PaginationStatusJsonModelJsonAdapter(
    moshi: Moshi
) : JsonAdapter<PaginationStatusJsonModel>() {

  private val options: JsonReader.Options = JsonReader.Options.of("next_page", "results_remaining")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet<Annotation>(), "next_page")

  private val nullableIntAdapter: JsonAdapter<Int?> =
      moshi.adapter(Int::class.javaObjectType, emptySet<Annotation>(), "results_remaining")

  @Volatile
  private var constructorRef: Constructor<PaginationStatusJsonModel>? = null

  override fun fromJson(reader: JsonReader): PaginationStatusJsonModel? {
    var next_page: String? = null
    var results_remaining: Int? = null
    // Every bit starts set. Bit 1 stays set only while results_remaining is absent, which marks
    // that parameter to take its default.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> next_page = nullableStringAdapter.fromJson(reader)
        1 -> {
          results_remaining = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000002.inv()
        }
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // This value is -1 with bit 1 cleared, meaning results_remaining was read, so the plain
    // constructor is used. For example, JSON without that key leaves the mask at -1 and takes the
    // else branch.
    if (mask0 == 0xfffffffd.toInt()) {
      return PaginationStatusJsonModel(next_page, results_remaining)
    } else {
      // The constructor lookup is cached in the volatile field. Concurrent first calls may each
      // perform the same reflective lookup.
      val localConstructor = constructorRef ?:
          PaginationStatusJsonModel::class.java.getDeclaredConstructor(String::class.java,
          Int::class.javaObjectType, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
            constructorRef = it
          }
      return localConstructor.newInstance(next_page, results_remaining, mask0, null)
    }
  }

  override fun toJson(writer: JsonWriter, value: PaginationStatusJsonModel?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("next_page")
    nullableStringAdapter.toJson(writer, value.next_page)
    writer.name("results_remaining")
    nullableIntAdapter.toJson(writer, value.results_remaining)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(PaginationStatusJsonModel)"
}
