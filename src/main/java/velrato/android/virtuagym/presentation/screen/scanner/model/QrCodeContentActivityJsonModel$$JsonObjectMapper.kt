/*
 * Reads and writes QrCodeContentActivityJsonModel as JSON through the Jackson streaming API, using
 * the short keys cal, dis, dis_u, dur, id, sts, sts_t, wei and wei_u. parse walks one object and
 * hands each value token to parseField. serialize writes only the fields that are non-null, so an
 * absent key and a null field read back the same way.
 */
package velrato.android.virtuagym.presentation.screen.scanner.model

import com.bluelinelabs.logansquare.JsonMapper
import com.fasterxml.jackson.core.JsonGenerator
import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.core.JsonToken
import util.JsonArrayWriter

class `QrCodeContentActivityJsonModel$$JsonObjectMapper` : JsonMapper<QrCodeContentActivityJsonModel>() {

    override fun parse(parser: JsonParser): QrCodeContentActivityJsonModel? {
        val instance = QrCodeContentActivityJsonModel()
        // When the parser has not been advanced yet, this moves it to the first token. That lets
        // parse accept either a fresh parser or one already sitting on the object.
        if (parser.getCurrentToken() == null) {
            parser.nextToken()
        }
        // Input that is not an object, such as an array or a number, is skipped whole and yields
        // null instead of an empty model.
        if (parser.getCurrentToken() != JsonToken.START_OBJECT) {
            parser.skipChildren()
            return null
        }
        while (parser.nextToken() != JsonToken.END_OBJECT) {
            val fieldName = parser.getCurrentName()
            // This steps from the field name onto its value, which is the token parseField expects
            // to be current.
            parser.nextToken()
            parseField(instance, fieldName, parser)
            // When parseField left a nested object or array unread, for example under an unknown
            // key, this skips to its end so the loop resumes at the next field name.
            parser.skipChildren()
        }
        return instance
    }

    override fun parseField(
        instance: QrCodeContentActivityJsonModel,
        fieldName: String?,
        parser: JsonParser
    ) {
        // Unknown keys match no branch and leave the model unchanged. dis is read as a double and
        // narrowed to Float, so 3.14159265 becomes 3.1415927.
        when {
            "cal" == fieldName -> instance.calories =
                if (parser.getCurrentToken() === JsonToken.VALUE_NULL) null else parser.getValueAsInt()
            "dis" == fieldName -> instance.distance =
                if (parser.getCurrentToken() === JsonToken.VALUE_NULL) null else parser.getValueAsDouble().toFloat()
            "dis_u" == fieldName -> instance.distanceUnit = parser.getValueAsString(null)
            "dur" == fieldName -> instance.duration =
                if (parser.getCurrentToken() === JsonToken.VALUE_NULL) null else parser.getValueAsLong()
            "id" == fieldName -> instance.id =
                if (parser.getCurrentToken() === JsonToken.VALUE_NULL) null else parser.getValueAsLong()
            "sts" == fieldName -> {
                // Each array element is read in order, and JSON nulls are kept as null entries, so
                // [3, null, 5] becomes [3, null, 5]. A null or scalar value sets the whole list to
                // null.
                if (parser.getCurrentToken() === JsonToken.START_ARRAY) {
                    val collection = ArrayList<Int?>()
                    while (parser.nextToken() !== JsonToken.END_ARRAY) {
                        var value: Int? = null
                        if (parser.getCurrentToken() !== JsonToken.VALUE_NULL) {
                            value = parser.getValueAsInt()
                        }
                        collection.add(value)
                    }
                    instance.sets = collection
                } else {
                    instance.sets = null
                }
            }
            "sts_t" == fieldName -> {
                instance.setsTotal =
                    if (parser.getCurrentToken() === JsonToken.VALUE_NULL) null else parser.getValueAsInt()
            }
            "wei" == fieldName -> {
                // This reads weights the same way as sets, keeping null positions.
                if (parser.getCurrentToken() === JsonToken.START_ARRAY) {
                    val collection = ArrayList<Int?>()
                    while (parser.nextToken() !== JsonToken.END_ARRAY) {
                        var value: Int? = null
                        if (parser.getCurrentToken() !== JsonToken.VALUE_NULL) {
                            value = parser.getValueAsInt()
                        }
                        collection.add(value)
                    }
                    instance.weights = collection
                } else {
                    instance.weights = null
                }
            }
            "wei_u" == fieldName -> instance.weightUnit = parser.getValueAsString(null)
        }
    }

    override fun serialize(
        instance: QrCodeContentActivityJsonModel,
        generator: JsonGenerator,
        writeStartAndEnd: Boolean
    ) {
        // With writeStartAndEnd false, only the fields are written, so a caller can put them
        // inside an object it has already opened.
        if (writeStartAndEnd) {
            generator.writeStartObject()
        }
        val calories = instance.calories
        // A null field is left out of the output entirely rather than written as JSON null.
        if (calories != null) {
            generator.writeFieldName("cal")
            generator.writeNumber(calories)
        }
        val distance = instance.distance
        if (distance != null) {
            generator.writeFieldName("dis")
            generator.writeNumber(distance)
        }
        val distanceUnit = instance.distanceUnit
        if (distanceUnit != null) {
            generator.writeStringField("dis_u", distanceUnit)
        }
        val duration = instance.duration
        if (duration != null) {
            generator.writeFieldName("dur")
            generator.writeNumber(duration)
        }
        val id = instance.id
        if (id != null) {
            generator.writeFieldName("id")
            generator.writeNumber(id)
        }
        val sets = instance.sets
        if (sets != null) {
            // Writes the field name and the array start, returning the list's iterator
            val iterator = JsonArrayWriter.startArray(generator, "sts", sets)
            // Null elements are written as JSON null, so [1, null, 3] serializes as [1, null, 3],
            // and positions are kept on a round trip.
            for (item in iterator) {
                val element = item as Int?
                if (element != null) {
                    generator.writeNumber(element)
                } else {
                    generator.writeNull()
                }
            }
            // This closes the array that startArray opened.
            generator.writeEndArray()
        }
        val setsTotal = instance.setsTotal
        if (setsTotal != null) {
            generator.writeFieldName("sts_t")
            generator.writeNumber(setsTotal)
        }
        val weights = instance.weights
        if (weights != null) {
            // weights are written in the same way as sets, keeping null elements in their
            // positions.
            val iterator = JsonArrayWriter.startArray(generator, "wei", weights)
            for (item in iterator) {
                val element = item as Int?
                if (element != null) {
                    generator.writeNumber(element)
                } else {
                    generator.writeNull()
                }
            }
            generator.writeEndArray()
        }
        val weightUnit = instance.weightUnit
        if (weightUnit != null) {
            generator.writeStringField("wei_u", weightUnit)
        }
        // This matches the writeStartObject above, so the braces are written only when both are
        // requested.
        if (writeStartAndEnd) {
            generator.writeEndObject()
        }
    }
}
