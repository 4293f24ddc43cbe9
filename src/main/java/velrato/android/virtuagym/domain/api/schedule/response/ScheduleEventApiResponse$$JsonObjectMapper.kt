/*
 * Converts ScheduleEventApiResponse to and from JSON with Jackson streaming, under LoganSquare's
 * JsonMapper contract. parse reads each field of the top-level object through parseField.
 * parseField turns a "result" array into the events list and hands every other field to the mapper
 * for BaseApiResponse<ScheduleEventJsonModel>. serialize mirrors this: it writes "result", then
 * the base fields, into one object.
 */
package velrato.android.virtuagym.domain.api.schedule.response

import com.bluelinelabs.logansquare.JsonMapper
import com.bluelinelabs.logansquare.LoganSquare
import com.bluelinelabs.logansquare.ParameterizedType
import com.fasterxml.jackson.core.JsonGenerator
import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.core.JsonToken
import velrato.android.common.data.api.response.BaseApiResponse
import velrato.android.virtuagym.domain.model.schedule.ScheduleEventJsonModel
import util.JsonArrayWriter

class `ScheduleEventApiResponse$$JsonObjectMapper` : JsonMapper<ScheduleEventApiResponse>() {

    companion object {
        /**
         * The element mapper is looked up once in the companion and shared by every instance to
         * read and write each event.
         */
        private val scheduleEventJsonModelMapper = LoganSquare.mapperFor(ScheduleEventJsonModel::class.java)
    }
    /**
     * The anonymous ParameterizedType subclass keeps BaseApiResponse's type argument at runtime,
     * so LoganSquare can return the matching mapper.
     */
    private var parentObjectMapper: JsonMapper<BaseApiResponse<ScheduleEventJsonModel>> = LoganSquare.mapperFor(object : ParameterizedType<BaseApiResponse<ScheduleEventJsonModel>>() {})

    override fun parse(parser: JsonParser): ScheduleEventApiResponse? {
        val instance = ScheduleEventApiResponse()
        // Advances a parser that has not started yet. A top-level value that is not an object is
        // skipped and gives null rather than an empty response.
        if (parser.currentToken == null) parser.nextToken()
        if (parser.currentToken != JsonToken.START_OBJECT) {
            parser.skipChildren()
            return null
        }

        while (parser.nextToken() != JsonToken.END_OBJECT) {
            val fieldName = parser.currentName

            // Moves from the field name to its value before parseField, which expects to start on
            // the value token.
            parser.nextToken()
            parseField(instance, fieldName, parser)
            // Skips the rest of an object or array that parseField did not consume, such as a
            // non-array "result", keeping the loop aligned on field names.
            parser.skipChildren()
        }

        return instance
    }

    override fun parseField(instance: ScheduleEventApiResponse, fieldName: String,
                            parser: JsonParser) {
        if ("result" == fieldName) {
            if (parser.currentToken == JsonToken.START_ARRAY) {
                val collection = ArrayList<ScheduleEventJsonModel>()
                // The loop stops at the array's closing token. For [] events becomes an empty
                // list, while a non-array value sets it to null.
                while (parser.nextToken() != JsonToken.END_ARRAY) {
                    collection.add(scheduleEventJsonModelMapper.parse(parser))
                }
                instance.events = collection
            } else {
                instance.events = null
            }
        } else {
            parentObjectMapper.parseField(instance, fieldName, parser)
        }
    }

    override fun serialize(`object`: ScheduleEventApiResponse,
                           jsonGenerator: JsonGenerator, writeStartAndEnd: Boolean) {
        // When false, braces are left to a caller that embeds these fields in its own object.
        if (writeStartAndEnd) {
            jsonGenerator.writeStartObject()
        }

        val listevents = `object`.events
        if (listevents != null) {
            val leventsIterator = JsonArrayWriter.startArray(jsonGenerator, "result", listevents)
            while (leventsIterator.hasNext()) {
                // Null entries are skipped rather than written as JSON null.
                val listItem = leventsIterator.next() as ScheduleEventJsonModel?
                if (listItem != null) {
                    scheduleEventJsonModelMapper.serialize(listItem, jsonGenerator, true)
                }
            }
            jsonGenerator.writeEndArray()
        }

        // false keeps the base mapper from opening a second object, so its fields follow "result"
        // in this one.
        parentObjectMapper.serialize(`object`, jsonGenerator, false)

        if (writeStartAndEnd) {
            jsonGenerator.writeEndObject()
        }
    }

}
