/*
 * Converts ScheduleJsonModel to and from JSON under the LoganSquare JsonMapper contract, reading
 * with a Jackson streaming parser and writing with a generator. parse walks the object one field
 * at a time and hands each value to parseField, which fills a fresh instance from the four known
 * keys. serialize writes those same keys back, optionally wrapped in object braces.
 */
package velrato.android.virtuagym.domain.model.schedule

import com.bluelinelabs.logansquare.JsonMapper
import com.fasterxml.jackson.core.JsonGenerator
import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.core.JsonToken

class `ScheduleJsonModel$$JsonObjectMapper` : JsonMapper<ScheduleJsonModel>() {
    override fun parse(parser: JsonParser): ScheduleJsonModel? {
        val instance = ScheduleJsonModel()
        // A parser that has not been advanced yet is moved to its first token, so the object check
        // below sees real input.
        if (parser.currentToken == null) {
            parser.nextToken()
        }
        // Input that is not an object, such as an array or a scalar, is skipped whole and yields
        // null rather than an empty model.
        if (parser.currentToken != JsonToken.START_OBJECT) {
            parser.skipChildren()
            return null
        }
        while (parser.nextToken() != JsonToken.END_OBJECT) {
            val fieldName = parser.currentName
            parser.nextToken()
            parseField(instance, fieldName, parser)
            // This discards a nested object or array under any key, so the loop always resumes at
            // the next field name.
            parser.skipChildren()
        }
        return instance
    }

    override fun parseField(instance: ScheduleJsonModel, fieldName: String, jsonParser: JsonParser) {
        if ("deleted" == fieldName) {
            instance.deleted = jsonParser.valueAsInt
        } else if ("name" == fieldName) {
            // A JSON null gives null here, so the instance keeps its default name.
            val name = jsonParser.getValueAsString(null)
            if (name != null) {
                instance.name = name
            }
        } else if ("order" == fieldName) {
            instance.order = jsonParser.valueAsInt
        } else if ("schedule_id" == fieldName) {
            // Keys other than these four match no branch and are ignored.
            instance.scheduleId = jsonParser.valueAsLong
        }
    }

    override fun serialize(constraint: ScheduleJsonModel, jsonGenerator: JsonGenerator, writeStartAndEnd: Boolean) {
        if (writeStartAndEnd) {
            jsonGenerator.writeStartObject()
        }
        jsonGenerator.writeFieldName("deleted")
        jsonGenerator.writeNumber(constraint.deleted)
        if (constraint.name != null) {
            jsonGenerator.writeStringField("name", constraint.name)
        }
        jsonGenerator.writeFieldName("order")
        jsonGenerator.writeNumber(constraint.order)
        jsonGenerator.writeFieldName("schedule_id")
        jsonGenerator.writeNumber(constraint.scheduleId)
        if (writeStartAndEnd) {
            jsonGenerator.writeEndObject()
        }
    }
}
