/*
 * Converts a TrainingSessionPutRequestBody to and from a JSON object with Moshi. The constructor
 * asks Moshi once for an adapter per field type and keeps them for every call. fromJson reads the
 * keys in any order into local nullable slots, matching each name by its position in options, and
 * then builds the object. toJson writes the nine keys in a fixed order through the same adapters.
 * A required field fails with a JsonDataException if its value is JSON null or its key is absent,
 * and unknown keys are skipped.
 */
package velrato.android.common.domain.api.trainingsession.requestbody

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import velrato.android.common.domain.api.trainingsession.jsonmodel.TrainingSessionHeartRateJsonModel
import java.lang.reflect.Type

class TrainingSessionPutRequestBodyJsonAdapter(
    moshi: Moshi
) : JsonAdapter<TrainingSessionPutRequestBody>() {
    /**
     * selectName returns a position in this list, so the when branches in fromJson depend on this
     * order: "guid" is 0 and "activity_instances" is 8, and reordering the names without
     * renumbering the branches would store values in the wrong fields.
     */
    val options: JsonReader.Options = JsonReader.Options.of("guid", "perform_date", "heart_rates", "timestamp_hr_started", "timestamp_created", "timestamp_updated", "timestamp_completed", "timestamp_deleted", "activity_instances")
    /**
     * Shared by guid and perform_date; the last argument only labels the field for Moshi's
     * messages.
     */
    val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "guid")
    val heartRatesAdapter: JsonAdapter<List<TrainingSessionHeartRateJsonModel>> = moshi.adapter(Types.newParameterizedType(List::class.java, TrainingSessionHeartRateJsonModel::class.java), emptySet(), "heart_rates")
    /**
     * The boxed Long type lets this adapter return null, so timestamp_hr_started can hold JSON
     * null.
     */
    val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType, emptySet(), "timestamp_hr_started")
    /**
     * Primitive long adapter shared by the four required timestamps; a null from it is rejected by
     * the check after each call.
     */
    val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType as Type, emptySet(), "timestamp_created")
    val activityInstancesAdapter: JsonAdapter<List<Long>> = moshi.adapter(Types.newParameterizedType(List::class.java, Long::class.javaObjectType), emptySet(), "activity_instances")
    override fun fromJson(reader: JsonReader): TrainingSessionPutRequestBody {
        reader.beginObject()
        // Every slot starts null, so a required slot that is still null after the loop means its
        // key never appeared.
        var guid: String? = null
        var perform_date: String? = null
        var heart_rates: List<TrainingSessionHeartRateJsonModel>? = null
        var timestamp_hr_started: Long? = null
        var timestamp_created: Long? = null
        var timestamp_updated: Long? = null
        var timestamp_completed: Long? = null
        var timestamp_deleted: Long? = null
        var activity_instances: List<Long>? = null
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                -1 -> {
                    // For an unknown key, both the name and its value are skipped so the reader
                    // stays on the next key; for example, "note":"x" is dropped whole.
                    reader.skipName()
                    reader.skipValue()
                }
                // If a key repeats, its branch just overwrites the slot, so the last value wins.
                0 -> guid = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("guid", "guid", reader)
                1 -> perform_date = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("perform_date", "perform_date", reader)
                // There is no null check here, so heart_rates stays null when it is JSON null or
                // absent.
                2 -> heart_rates = this.heartRatesAdapter.fromJson(reader)
                3 -> timestamp_hr_started = this.nullableLongAdapter.fromJson(reader)
                4 -> timestamp_created = this.longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("timestamp_created", "timestamp_created", reader)
                5 -> timestamp_updated = this.longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("timestamp_updated", "timestamp_updated", reader)
                6 -> timestamp_completed = this.longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("timestamp_completed", "timestamp_completed", reader)
                7 -> timestamp_deleted = this.longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("timestamp_deleted", "timestamp_deleted", reader)
                // activity_instances must be present and non-null, but an empty array is accepted.
                8 -> activity_instances = this.activityInstancesAdapter.fromJson(reader) ?: throw Util.unexpectedNull("activity_instances", "activity_instances", reader)
            }
        }
        reader.endObject()
        // A required slot left null is reported through missingProperty, while heart_rates and
        // timestamp_hr_started pass through as read.
        return TrainingSessionPutRequestBody(guid ?: throw Util.missingProperty("guid", "guid", reader), perform_date ?: throw Util.missingProperty("perform_date", "perform_date", reader), heart_rates, timestamp_hr_started, timestamp_created ?: throw Util.missingProperty("timestamp_created", "timestamp_created", reader), timestamp_updated ?: throw Util.missingProperty("timestamp_updated", "timestamp_updated", reader), timestamp_completed ?: throw Util.missingProperty("timestamp_completed", "timestamp_completed", reader), timestamp_deleted ?: throw Util.missingProperty("timestamp_deleted", "timestamp_deleted", reader), activity_instances ?: throw Util.missingProperty("activity_instances", "activity_instances", reader))
    }

    override fun toJson(writer: JsonWriter, value: TrainingSessionPutRequestBody?) {
        // A null body is rejected rather than written as JSON null.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Keys are always written in the order of options, whatever order they were read in, and
        // each name is followed by its value.
        writer.beginObject()
        writer.name("guid")
        this.stringAdapter.toJson(writer, value.guid)
        writer.name("perform_date")
        this.stringAdapter.toJson(writer, value.perform_date)
        writer.name("heart_rates")
        // heart_rates and later timestamp_hr_started are passed to their adapters as they are,
        // possibly null.
        this.heartRatesAdapter.toJson(writer, value.heart_rates)
        writer.name("timestamp_hr_started")
        this.nullableLongAdapter.toJson(writer, value.timestamp_hr_started)
        writer.name("timestamp_created")
        this.longAdapter.toJson(writer, value.timestamp_created)
        writer.name("timestamp_updated")
        this.longAdapter.toJson(writer, value.timestamp_updated)
        writer.name("timestamp_completed")
        this.longAdapter.toJson(writer, value.timestamp_completed)
        writer.name("timestamp_deleted")
        this.longAdapter.toJson(writer, value.timestamp_deleted)
        writer.name("activity_instances")
        this.activityInstancesAdapter.toJson(writer, value.activity_instances)
        writer.endObject()
    }

    /**
     * A fixed label used when the adapter is printed.
     */
    override fun toString() = "GeneratedJsonAdapter(TrainingSessionPutRequestBody)"
}
