/*
 * Reads and writes QrCodeContentBodymetricJsonModel as JSON using the keys typ, val and val_u. It
 * follows the same parse and skipChildren walk as the activity mapper, and non-object input
 * returns null.
 */
package velrato.android.virtuagym.presentation.screen.scanner.model

import com.bluelinelabs.logansquare.JsonMapper
import com.fasterxml.jackson.core.JsonGenerator
import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.core.JsonToken

class `QrCodeContentBodymetricJsonModel$$JsonObjectMapper` : JsonMapper<QrCodeContentBodymetricJsonModel>() {

    override fun parse(parser: JsonParser): QrCodeContentBodymetricJsonModel? {
        val instance = QrCodeContentBodymetricJsonModel()
        if (parser.getCurrentToken() == null) {
            parser.nextToken()
        }
        if (parser.getCurrentToken() != JsonToken.START_OBJECT) {
            parser.skipChildren()
            return null
        }
        while (parser.nextToken() !== JsonToken.END_OBJECT) {
            val fieldName = parser.getCurrentName()
            parser.nextToken()
            parseField(instance, fieldName, parser)
            parser.skipChildren()
        }
        return instance
    }

    override fun parseField(
        instance: QrCodeContentBodymetricJsonModel,
        fieldName: String?,
        parser: JsonParser
    ) {
        when {
            "typ" == fieldName -> parser.getValueAsString(null)?.let { instance.type = it }
            "val" == fieldName -> instance.value = parser.getValueAsDouble().toFloat()
            "val_u" == fieldName -> instance.valueUnit = parser.getValueAsString(null)
        }
    }

    override fun serialize(
        instance: QrCodeContentBodymetricJsonModel,
        generator: JsonGenerator,
        writeStartAndEnd: Boolean
    ) {
        if (writeStartAndEnd) {
            generator.writeStartObject()
        }
        val type = instance.type
        if (type != null) {
            generator.writeStringField("typ", type)
        }
        val value = instance.value
        // value is non-nullable, so val is always written, unlike the optional typ and val_u.
        generator.writeFieldName("val")
        generator.writeNumber(value)
        val valueUnit = instance.valueUnit
        if (valueUnit != null) {
            generator.writeStringField("val_u", valueUnit)
        }
        if (writeStartAndEnd) {
            generator.writeEndObject()
        }
    }
}
