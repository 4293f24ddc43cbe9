/*
 * Reads and writes an opening period with Jackson's streaming API. parse walks the fields of one
 * object and hands each to parseField, which sets only the three known keys and ignores any other
 * key. serialize writes the same three fields back, adding the braces only when asked.
 */
package velrato.android.common.domain.api.club.jsonmodel

import com.bluelinelabs.logansquare.JsonMapper
import com.fasterxml.jackson.core.JsonGenerator
import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.core.JsonToken

/** LoganSquare's mapper of an opening period ({day, start, end}), as a club's stored hours hold them. */
class `ClubOpeningPeriodJsonModel$$JsonObjectMapper` : JsonMapper<ClubOpeningPeriodJsonModel>() {

    override fun parse(parser: JsonParser): ClubOpeningPeriodJsonModel? {
        val instance = ClubOpeningPeriodJsonModel()
        // A fresh parser has no current token yet, so it is first moved onto the first one.
        if (parser.currentToken == null) {
            parser.nextToken()
        }
        // Anything other than an object, such as a null or an array, is skipped whole and gives
        // null.
        if (parser.currentToken != JsonToken.START_OBJECT) {
            parser.skipChildren()
            return null
        }
        while (parser.nextToken() != JsonToken.END_OBJECT) {
            val fieldName = parser.currentName
            parser.nextToken()
            parseField(instance, fieldName, parser)
            // Skips the rest of an object or array value, so a nested unknown field doesn't break
            // the field loop; for a scalar this does nothing.
            parser.skipChildren()
        }
        return instance
    }

    override fun parseField(instance: ClubOpeningPeriodJsonModel, fieldName: String?, parser: JsonParser) {
        when (fieldName) {
            "day" -> instance.day = parser.valueAsInt
            "start" -> instance.start = parser.getValueAsString("")
            "end" -> instance.end = parser.getValueAsString("")
        }
    }

    override fun serialize(instance: ClubOpeningPeriodJsonModel, generator: JsonGenerator, writeStartAndEnd: Boolean) {
        if (writeStartAndEnd) {
            generator.writeStartObject()
        }
        generator.writeNumberField("day", instance.day)
        generator.writeStringField("start", instance.start)
        generator.writeStringField("end", instance.end)
        if (writeStartAndEnd) {
            generator.writeEndObject()
        }
    }
}
