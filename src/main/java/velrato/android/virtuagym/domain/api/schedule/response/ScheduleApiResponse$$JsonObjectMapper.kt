/*
 * Reads and writes ScheduleApiResponse as JSON with Jackson's streaming parser and generator,
 * under LoganSquare's JsonMapper contract. parse walks the top-level object and passes each field
 * to parseField. parseField fills schedules from a "result" array and sends every other field to
 * the mapper for BaseApiResponse<ScheduleJsonModel>. serialize writes "result" first, then lets
 * that base mapper add its fields to the same object.
 */
package velrato.android.virtuagym.domain.api.schedule.response

import com.bluelinelabs.logansquare.JsonMapper
import com.bluelinelabs.logansquare.LoganSquare
import com.bluelinelabs.logansquare.ParameterizedType
import com.fasterxml.jackson.core.JsonGenerator
import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.core.JsonToken
import velrato.android.common.data.api.response.BaseApiResponse
import velrato.android.virtuagym.domain.model.schedule.ScheduleJsonModel
import util.JsonArrayWriter

class `ScheduleApiResponse$$JsonObjectMapper` : JsonMapper<ScheduleApiResponse>() {

    companion object {
        /**
         * One element mapper, looked up once and shared by every instance, reads and writes each
         * schedule item.
         */
        private val scheduleJsonModelMapper = LoganSquare.mapperFor(ScheduleJsonModel::class.java)
    }
    /**
     * The anonymous ParameterizedType subclass keeps the generic argument at runtime, so
     * LoganSquare can find the base type's mapper.
     */
    private var parentObjectMapper: JsonMapper<BaseApiResponse<ScheduleJsonModel>> = LoganSquare.mapperFor(object : ParameterizedType<BaseApiResponse<ScheduleJsonModel>>() {})

    override fun parse(parser: JsonParser): ScheduleApiResponse? {
        val instance = ScheduleApiResponse()
        // A fresh parser has no current token yet, so it is advanced once. Anything other than an
        // object start is skipped whole and yields null.
        if (parser.currentToken == null) parser.nextToken()
        if (parser.currentToken != JsonToken.START_OBJECT) {
            parser.skipChildren()
            return null
        }

        while (parser.nextToken() != JsonToken.END_OBJECT) {
            val fieldName = parser.currentName

            parser.nextToken()
            parseField(instance, fieldName, parser)
            // Steps over any nested value that parseField left unread, so the loop lands on the
            // next field name. It does nothing after a scalar or a fully read value.
            parser.skipChildren()
        }

        return instance
    }

    override fun parseField(instance: ScheduleApiResponse, fieldName: String,
                            parser: JsonParser) {
        if ("result" == fieldName) {
            if (parser.currentToken == JsonToken.START_ARRAY) {
                val collection = ArrayList<ScheduleJsonModel>()
                // Each nextToken moves to the start of the next element for the element mapper to
                // read. An empty array gives an empty list, not null.
                while (parser.nextToken() != JsonToken.END_ARRAY) {
                    collection.add(scheduleJsonModelMapper.parse(parser))
                }
                instance.schedules = collection
            } else {
                // A non-array "result", such as JSON null, clears the list. If it was an object,
                // the skipChildren in parse steps over it.
                instance.schedules = null
            }
        } else {
            parentObjectMapper.parseField(instance, fieldName, parser)
        }
    }

    override fun serialize(`object`: ScheduleApiResponse, jsonGenerator: JsonGenerator,
                           writeStartAndEnd: Boolean) {
        if (writeStartAndEnd) {
            jsonGenerator.writeStartObject()
        }

        val listschedules = `object`.schedules
        if (listschedules != null) {
            val lschedulesIterator = JsonArrayWriter.startArray(jsonGenerator, "result", listschedules)
            while (lschedulesIterator.hasNext()) {
                // Null items are dropped, so the written array can be shorter than the list.
                val listItem = lschedulesIterator.next() as ScheduleJsonModel?
                if (listItem != null) {
                    scheduleJsonModelMapper.serialize(listItem, jsonGenerator, true)
                }
            }
            jsonGenerator.writeEndArray()
        }

        // Base fields go after "result" inside the same object, which is why false is passed.
        parentObjectMapper.serialize(`object`, jsonGenerator, false)

        if (writeStartAndEnd) {
            jsonGenerator.writeEndObject()
        }
    }

}
