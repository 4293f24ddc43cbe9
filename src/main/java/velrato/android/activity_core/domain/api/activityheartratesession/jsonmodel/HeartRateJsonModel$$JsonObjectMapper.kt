/*
 * Reads and writes HeartRateJsonModel with Jackson's streaming parser and generator in the
 * LoganSquare mapper shape. parse walks one object field by field and passes each value to
 * parseField, which recognises only "value" and "timestamp" and ignores every other field.
 */
package velrato.android.activity_core.domain.api.activityheartratesession.jsonmodel

import com.bluelinelabs.logansquare.JsonMapper
import com.fasterxml.jackson.core.JsonGenerator
import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.core.JsonToken

class `HeartRateJsonModel$$JsonObjectMapper` : JsonMapper<HeartRateJsonModel>() {

    override fun parse(parser: JsonParser): HeartRateJsonModel? {
        val instance = HeartRateJsonModel()
        if (parser.getCurrentToken() == null) {
            parser.nextToken()
        }
        // Any token other than an object start is skipped whole, and parse returns null.
        if (parser.getCurrentToken() != JsonToken.START_OBJECT) {
            parser.skipChildren()
            return null
        }
        while (parser.nextToken() !== JsonToken.END_OBJECT) {
            val fieldName = parser.getCurrentName()
            parser.nextToken()
            parseField(instance, fieldName, parser)
            // Skips the nested array or object of an unknown field, so the loop resumes at the
            // next field name.
            parser.skipChildren()
        }
        return instance
    }

    override fun parseField(instance: HeartRateJsonModel, fieldName: String?, parser: JsonParser) {
        when (fieldName) {
            "value" -> instance.value = parser.getValueAsInt()
            "timestamp" -> instance.timestamp = parser.getValueAsLong()
        }
    }

    /**
     * With writeStartAndEnd false, only the two fields are written, for a caller that has already
     * opened the object.
     */
    override fun serialize(instance: HeartRateJsonModel, generator: JsonGenerator, writeStartAndEnd: Boolean) {
        if (writeStartAndEnd) {
            generator.writeStartObject()
        }
        generator.writeNumberField("value", instance.value)
        generator.writeNumberField("timestamp", instance.timestamp)
        if (writeStartAndEnd) {
            generator.writeEndObject()
        }
    }
}
