/*
 * Reads and writes ScheduleEventDetailApiResponse as JSON, where "result" holds one event object
 * instead of an array. parse steps through the top-level object and passes each field to
 * parseField. parseField reads "result" with the event mapper and hands other fields to the
 * BaseApiResponse<ScheduleEventJsonModel> mapper. serialize writes "result" and then the base
 * fields into the same object.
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

class `ScheduleEventDetailApiResponse$$JsonObjectMapper` : JsonMapper<ScheduleEventDetailApiResponse>() {

    companion object {
        private val scheduleEventJsonModelMapper = LoganSquare.mapperFor(ScheduleEventJsonModel::class.java)
    }
    private var parentObjectMapper: JsonMapper<BaseApiResponse<ScheduleEventJsonModel>> = LoganSquare.mapperFor(object : ParameterizedType<BaseApiResponse<ScheduleEventJsonModel>>() {})

    override fun parse(parser: JsonParser): ScheduleEventDetailApiResponse? {
        val instance = ScheduleEventDetailApiResponse()
        // Starts a parser that has no current token. A top-level value that is not an object is
        // skipped and yields null.
        if (parser.currentToken == null) parser.nextToken()
        if (parser.currentToken != JsonToken.START_OBJECT) {
            parser.skipChildren()
            return null
        }

        while (parser.nextToken() != JsonToken.END_OBJECT) {
            val fieldName = parser.currentName

            parser.nextToken()
            parseField(instance, fieldName, parser)
            // Skips any nested value left unread, so the next loop step reads a field name.
            parser.skipChildren()
        }

        return instance
    }

    override fun parseField(instance: ScheduleEventDetailApiResponse, fieldName: String,
                            parser: JsonParser) {
        if ("result" == fieldName) {
            // The value is passed as is to the event mapper, which reads the whole "result"
            // object.
            instance.event = scheduleEventJsonModelMapper.parse(parser)
        } else {
            parentObjectMapper.parseField(instance, fieldName, parser)
        }
    }

    override fun serialize(`object`: ScheduleEventDetailApiResponse,
                           jsonGenerator: JsonGenerator, writeStartAndEnd: Boolean) {
        if (writeStartAndEnd) {
            jsonGenerator.writeStartObject()
        }

        val mevent = `object`.event
        // With no event, the "result" field is left out entirely rather than written as null.
        if (mevent != null) {
            jsonGenerator.writeFieldName("result")
            // true makes the event mapper write its own braces, so the event becomes a nested
            // object under "result".
            scheduleEventJsonModelMapper.serialize(mevent, jsonGenerator, true)
        }

        // Base fields are added after "result" without new braces, staying in the object opened
        // above.
        parentObjectMapper.serialize(`object`, jsonGenerator, false)

        if (writeStartAndEnd) {
            jsonGenerator.writeEndObject()
        }
    }

}
