/*
 * Maps TrainingSessionJsonModel to and from a JSON object with ten keys, using Moshi adapters
 * fetched once per instance and shared between fields of the same type. fromJson reads keys in any
 * order into nullable locals and skips unknown ones. It also keeps a bitmask of which defaultable
 * fields appeared. After the object closes, it calls the constructor directly or goes through
 * Kotlin's default-argument constructor, which is looked up by reflection and cached in
 * constructorRef. Required fields that are null or missing throw. toJson writes all ten keys in
 * declaration order.
 */
package velrato.android.common.domain.api.trainingsession.jsonmodel

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class TrainingSessionJsonModelJsonAdapter(
    moshi: Moshi
) : JsonAdapter<TrainingSessionJsonModel>() {

    /**
     * These positions are the indexes selectName returns and the when branches match. They also
     * follow constructor parameter order, which is what bits 8 and 9 of the mask refer to.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "guid",
        "user_id",
        "perform_date",
        "heart_rates",
        "timestamp_hr_started",
        "timestamp_updated",
        "timestamp_created",
        "activity_instances",
        "timestamp_completed",
        "timestamp_deleted"
    )

    /**
     * Also used for perform_date, since both fields are non-null strings.
     */
    private val guidAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "guid")

    private val userIdAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(), "user_id")

    private val heartRatesAdapter: JsonAdapter<List<TrainingSessionHeartRateJsonModel>> =
        moshi.adapter(
            Types.newParameterizedType(List::class.java, TrainingSessionHeartRateJsonModel::class.java),
            emptySet(),
            "heart_rates"
        )

    /**
     * A boxed Long adapter, which Moshi makes null-safe, so a JSON null reads as null. It also
     * serves timestamp_completed and timestamp_deleted.
     */
    private val timestampHrStartedAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaObjectType, emptySet(), "timestamp_hr_started")

    /**
     * A primitive long adapter shared by timestamp_updated and timestamp_created, both of which
     * are non-nullable.
     */
    private val timestampAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType, emptySet(), "timestamp_updated")

    private val activityInstancesAdapter: JsonAdapter<List<Long>> =
        moshi.adapter(
            Types.newParameterizedType(List::class.java, Long::class.javaObjectType),
            emptySet(),
            "activity_instances"
        )

    @Volatile
    private var constructorRef: Constructor<TrainingSessionJsonModel>? = null

    override fun fromJson(reader: JsonReader): TrainingSessionJsonModel {
        reader.beginObject()

        // Starts with every bit set, meaning every parameter takes its default; branches 8 and 9
        // clear their own bit when the key appears.
        var mask = -1

        var guid: String? = null
        var userId: Int? = null
        var performDate: String? = null
        var heartRates: List<TrainingSessionHeartRateJsonModel>? = null
        var timestampHrStarted: Long? = null
        var timestampUpdated: Long? = null
        var timestampCreated: Long? = null
        var activityInstances: List<Long>? = null
        var timestampCompleted: Long? = null
        var timestampDeleted: Long? = null

        while (reader.hasNext()) {
            // Keys may arrive in any order, and a repeated key overwrites the earlier value.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    guid = guidAdapter.fromJson(reader) ?: throw Util.unexpectedNull("guid", "guid", reader)
                }
                1 -> {
                    userId =
                        userIdAdapter.fromJson(reader) ?: throw Util.unexpectedNull("user_id", "user_id", reader)
                }
                2 -> {
                    performDate =
                        guidAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "perform_date",
                            "perform_date",
                            reader
                        )
                }
                3 -> {
                    // No null check here: heart_rates is nullable, and the list adapter returns
                    // null for a JSON null.
                    heartRates = heartRatesAdapter.fromJson(reader)
                }
                4 -> {
                    timestampHrStarted = timestampHrStartedAdapter.fromJson(reader)
                }
                5 -> {
                    timestampUpdated =
                        timestampAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "timestamp_updated",
                            "timestamp_updated",
                            reader
                        )
                }
                6 -> {
                    timestampCreated =
                        timestampAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "timestamp_created",
                            "timestamp_created",
                            reader
                        )
                }
                7 -> {
                    activityInstances =
                        activityInstancesAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "activity_instances",
                            "activity_instances",
                            reader
                        )
                }
                8 -> {
                    // An explicit JSON null still clears the bit, so the constructor receives that
                    // null rather than applying the default.
                    timestampCompleted = timestampHrStartedAdapter.fromJson(reader)
                    // timestamp_completed was given, so its default is not used
                    mask = mask and 0x100.inv()
                }
                9 -> {
                    timestampDeleted = timestampHrStartedAdapter.fromJson(reader)
                    // timestamp_deleted was given, so its default is not used
                    mask = mask and 0x200.inv()
                }
                else -> Unit
            }
        }
        // Required fields are checked only after the object closes, so a missing key is reported
        // by its name.
        reader.endObject()
        // 0xfffffcff is -1 with bits 8 and 9 cleared, reached only when both timestamp_completed
        // and timestamp_deleted appeared. Example: if only timestamp_completed is present, the
        // mask is 0xfffffeff, bit 9 stays set, and the else branch runs so timestamp_deleted takes
        // its default.
        if (mask == 0xfffffcff.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            return TrainingSessionJsonModel(
                guid = guid ?: throw Util.missingProperty("guid", "guid", reader),
                user_id = userId ?: throw Util.missingProperty("user_id", "user_id", reader),
                perform_date = performDate ?: throw Util.missingProperty("perform_date", "perform_date", reader),
                heart_rates = heartRates,
                timestamp_hr_started = timestampHrStarted,
                timestamp_updated = timestampUpdated ?: throw Util.missingProperty("timestamp_updated", "timestamp_updated", reader),
                timestamp_created = timestampCreated ?: throw Util.missingProperty("timestamp_created", "timestamp_created", reader),
                activity_instances =
                    activityInstances ?: throw Util.missingProperty(
                        "activity_instances",
                        "activity_instances",
                        reader
                    ),
                timestamp_completed = timestampCompleted,
                timestamp_deleted = timestampDeleted
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor.
            @Suppress("UNCHECKED_CAST")
            val localConstructor = this.constructorRef ?: (TrainingSessionJsonModel::class.java.getDeclaredConstructor(
                String::class.java,
                Int::class.javaPrimitiveType,
                String::class.java,
                List::class.java,
                Long::class.javaObjectType,
                Long::class.javaPrimitiveType,
                Long::class.javaPrimitiveType,
                List::class.java,
                Long::class.javaObjectType,
                Long::class.javaObjectType,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also {
                // The parameter types listed above must match the model's constructor plus the Int
                // mask and the marker, or getDeclaredConstructor throws NoSuchMethodException.
                this.constructorRef = it
            })

            // For each parameter, the constructor checks mask to choose between the passed value
            // and its default, and the trailing null fills the marker slot. The required-field
            // checks run while the arguments are evaluated, so a missing guid throws before any
            // instance exists.
            return localConstructor.newInstance(
                guid ?: throw Util.missingProperty("guid", "guid", reader),
                userId ?: throw Util.missingProperty("user_id", "user_id", reader),
                performDate ?: throw Util.missingProperty("perform_date", "perform_date", reader), // perform_date
                heartRates, // heart_rates
                timestampHrStarted, // timestamp_hr_started
                timestampUpdated
                    ?: throw Util.missingProperty("timestamp_updated", "timestamp_updated", reader),
                timestampCreated
                    ?: throw Util.missingProperty("timestamp_created", "timestamp_created", reader),
                activityInstances ?: throw Util.missingProperty(
                    "activity_instances",
                    "activity_instances",
                    reader
                ),
                timestampCompleted, // timestamp_completed
                timestampDeleted, // timestamp_deleted
                mask, // bitmask of parameters that take their default
                null // DefaultConstructorMarker
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: TrainingSessionJsonModel?) {
        // Passing null throws; to write a null session, wrap this adapter with nullSafe().
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()

        writer.name("guid")
        guidAdapter.toJson(writer, value.guid)

        writer.name("user_id")
        userIdAdapter.toJson(writer, value.user_id)

        writer.name("perform_date")
        guidAdapter.toJson(writer, value.perform_date)

        writer.name("heart_rates")
        // Null lists and timestamps are written as JSON null through the null-safe adapters;
        // whether the key then appears depends on the writer's serializeNulls setting.
        heartRatesAdapter.toJson(writer, value.heart_rates)

        writer.name("timestamp_hr_started")
        timestampHrStartedAdapter.toJson(writer, value.timestamp_hr_started)

        writer.name("timestamp_updated")
        timestampAdapter.toJson(writer, value.timestamp_updated)

        writer.name("timestamp_created")
        timestampAdapter.toJson(writer, value.timestamp_created)

        writer.name("activity_instances")
        activityInstancesAdapter.toJson(writer, value.activity_instances)

        writer.name("timestamp_completed")
        timestampHrStartedAdapter.toJson(writer, value.timestamp_completed)

        writer.name("timestamp_deleted")
        timestampHrStartedAdapter.toJson(writer, value.timestamp_deleted)

        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(TrainingSessionJsonModel)"
    }
}
