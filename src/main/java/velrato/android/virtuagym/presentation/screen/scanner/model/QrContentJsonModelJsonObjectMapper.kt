/*
 * Converts a QrContentJsonModel to and from JSON with LoganSquare on top of Jackson's streaming
 * parser and generator. parse walks the top-level object and passes each field to parseField.
 * parseField fills the activity list from key "a" and the body metric list from key "b", handing
 * each array element to the shared element mappers. serialize writes those same two keys back as
 * arrays, and any other key in the input is skipped.
 */
package velrato.android.virtuagym.presentation.screen.scanner.model

import com.bluelinelabs.logansquare.JsonMapper
import com.bluelinelabs.logansquare.LoganSquare
import com.fasterxml.jackson.core.JsonGenerator
import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.core.JsonToken
import util.JsonArrayWriter

class `QrContentJsonModel$$JsonObjectMapper` : JsonMapper<QrContentJsonModel>() {
    companion object {
        /**
         * Looked up once in the companion object and shared by every mapper instance for element
         * parsing and writing.
         */
        private val activityMapper = LoganSquare.mapperFor(QrCodeContentActivityJsonModel::class.java)
        private val bodyMetricMapper = LoganSquare.mapperFor(QrCodeContentBodymetricJsonModel::class.java)
    }

    override fun parse(jp: JsonParser): QrContentJsonModel? {
        val instance = QrContentJsonModel()
        // A parser that has not been advanced yet has no current token, so it is moved onto the
        // first one before the START_OBJECT check.
        if (jp.getCurrentToken() == null) {
            jp.nextToken()
        }

        // Input that is not an object, such as a top-level array, is skipped whole and yields null
        // instead of an empty model.
        if (jp.getCurrentToken() != JsonToken.START_OBJECT) {
            jp.skipChildren()
            return null
        }

        while (jp.nextToken() != JsonToken.END_OBJECT) {
            val fieldName = jp.getCurrentName()
            jp.nextToken()
            parseField(instance, fieldName, jp)
            // An unknown key whose value is an object or array is left unread by parseField.
            // Skipping its children here puts the loop back before the next field name; for scalar
            // values this does nothing.
            jp.skipChildren()
        }
        return instance
    }

    override fun parseField(instance: QrContentJsonModel, fieldName: String?, jp: JsonParser) {
        if ("a" == fieldName) {
            if (jp.getCurrentToken() === JsonToken.START_ARRAY) {
                val activities = ArrayList<QrCodeContentActivityJsonModel>()
                // Each nextToken lands on an element's start token, which the element mapper
                // expects as current; for "a":[{…},{…}] this runs twice and stops at the closing
                // bracket.
                while (jp.nextToken() !== JsonToken.END_ARRAY) {
                    activities.add(activityMapper.parse(jp))
                }
                instance.activities = activities
            } else {
                // A non-array value such as JSON null clears the list to null instead of leaving
                // it empty.
                instance.activities = null
            }
        } else if ("b" == fieldName) {
            if (jp.getCurrentToken() === JsonToken.START_ARRAY) {
                val bodyMetrics = ArrayList<QrCodeContentBodymetricJsonModel>()
                while (jp.nextToken() !== JsonToken.END_ARRAY) {
                    bodyMetrics.add(bodyMetricMapper.parse(jp))
                }
                instance.bodyMetrics = bodyMetrics
            } else {
                instance.bodyMetrics = null
            }
        }
    }

    /**
     * With writeStartAndEnd false, only the fields are written, into an object the caller has
     * already opened.
     */
    override fun serialize(`object`: QrContentJsonModel, jsonGenerator: JsonGenerator, writeStartAndEnd: Boolean) {
        if (writeStartAndEnd) {
            jsonGenerator.writeStartObject()
        }

        // A null list leaves out key "a" entirely, and null elements are skipped. The array opened
        // by startArray is closed after the loop.
        `object`.activities?.let { for (item in JsonArrayWriter.startArray(jsonGenerator, "a", it)) {
            item?.let {
                // true makes each element write its own opening and closing braces.
                activityMapper.serialize(item as QrCodeContentActivityJsonModel, jsonGenerator, true)
            }
        }
            jsonGenerator.writeEndArray()
        }

        `object`.bodyMetrics?.let { for (item in JsonArrayWriter.startArray(jsonGenerator, "b", it)) {
            item?.let {
                bodyMetricMapper.serialize(item as QrCodeContentBodymetricJsonModel, jsonGenerator, true)
            }
        }
            jsonGenerator.writeEndArray()
        }
        if (writeStartAndEnd) {
            jsonGenerator.writeEndObject()
        }
    }
}
