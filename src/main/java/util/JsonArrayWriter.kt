package util

import com.fasterxml.jackson.core.JsonGenerator

/**
 * Shared start of the generated JSON mappers' array fields.
 */
object JsonArrayWriter {
    /**
     * Writes the field name and opens the array; the caller writes the items and closes the array.
     */
    @JvmStatic
    fun startArray(generator: JsonGenerator, fieldName: String, list: List<*>): Iterator<*> {
        generator.writeFieldName(fieldName)
        generator.writeStartArray()
        return list.iterator()
    }
}
